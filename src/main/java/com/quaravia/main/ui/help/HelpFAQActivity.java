/*
 * Shows a searchable list of eleven question-and-answer pairs read from string resources. onCreate
 * builds the full list, then wires up the RecyclerView, the adapter and the toolbar buttons. The
 * search text watcher is attached only while the activity is started. Tapping the search icon
 * swaps the main bar for a search bar, and each edit filters the full list into a fresh copy that
 * is handed to the adapter. Leaving the search bar, by its back icon or the system back button,
 * restores the full list. mFAQList is not changed after it is built, so it is the source for every
 * filter and every restore.
 */
package com.quaravia.main.ui.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaravia.main.R;
import com.quaravia.main.model.FAQItem;
import com.quaravia.main.ui.adapter.HelpAdapter;
import com.quaravia.main.utils.Utils;

import java.util.ArrayList;

public class HelpFAQActivity extends AppCompatActivity {

    @BindView(R.id.help_toolbar)
    Toolbar toolbar;

    @BindView(R.id.help_search_icon)
    ImageView searchIcon;

    @BindView(R.id.help_main_toolbar)
    RelativeLayout mainLayout;

    @BindView(R.id.help_main_bar_back_icon)
    ImageView mainBackIcon;

    @BindView(R.id.help_search_toolbar)
    LinearLayout searchLayout;

    @BindView(R.id.help_search_bar_back_icon)
    ImageView searchBackIcon;

    @BindView(R.id.help_search_edit_text)
    EditText searchEditText;

    @BindView(R.id.help_recycle_view)
    RecyclerView recyclerView;

    /**
     * Shows either mFAQList itself or a filtered copy. It is created in initViews, so it is
     * already non-null by the time the watcher, added in onStart, can fire.
     */
    private HelpAdapter mAdapter;
    private ArrayList<FAQItem> mFAQList;

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // An empty query restores the full list instead of calling searchQuestion().
        @Override
        public void afterTextChanged(Editable s) {
            String query = s.toString();
            if (!query.isEmpty()) {
                searchQuestion(query);
            } else {
                mAdapter.setItemList(mFAQList);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_faq);
        // Binding must come before initViews, which uses the bound views. getFAQList must also run
        // before initViews, because the adapter is built from mFAQList.
        ButterKnife.bind(this);
        getFAQList();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added here and removed in onStop, so the watcher is registered once per started period.
        // Without the removal, each restart would add the same watcher again, and every edit would
        // run the search several times.
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void onStop() {
        super.onStop();
        searchEditText.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Builds eleven entries in a fixed order, qa_0 through qa10. That is the order the list shows
     * when unfiltered, and also in search results, because filtering keeps the relative order of
     * the items.
     */
    private void getFAQList() {
        mFAQList = new ArrayList<>();
        String oQ = getString(R.string.qa_0__question);
        String oA = getString(R.string.qa_0_answer);
        String first_q = getString(R.string.qa_1__question);
        String first_a = getString(R.string.qa_1_answer);
        String secondQ = getString(R.string.qa_2__question);
        String secondA = getString(R.string.qa_2_answer);
        String thirdQ = getString(R.string.qa_3__question);
        String thirdA = getString(R.string.qa_3_answer);
        String fourthQ = getString(R.string.qa_4__question);
        String fourthA = getString(R.string.qa_4_answer);
        String fifthQ = getString(R.string.qa_5__question);
        String fifthA = getString(R.string.qa_5_answer);
        String sixthQ = getString(R.string.qa_6__question);
        String sixthA = getString(R.string.qa_6_answer);
        String seventhQ = getString(R.string.qa_7__question);
        String seventhA = getString(R.string.qa_7_answer);
        String eighthQ = getString(R.string.qa_8__question);
        String eighthA = getString(R.string.qa_8_answer);
        String ninthQ = getString(R.string.qa_9__question);
        String ninthA = getString(R.string.qa_9_answer);
        String tenthQ = getString(R.string.qa10__question);
        String tenthA = getString(R.string.qa10_answer);

        mFAQList.add(new FAQItem(oQ, oA));
        mFAQList.add(new FAQItem(first_q, first_a));
        mFAQList.add(new FAQItem(secondQ, secondA));
        mFAQList.add(new FAQItem(thirdQ, thirdA));
        mFAQList.add(new FAQItem(fourthQ, fourthA));
        mFAQList.add(new FAQItem(fifthQ, fifthA));
        mFAQList.add(new FAQItem(sixthQ, sixthA));
        mFAQList.add(new FAQItem(seventhQ, seventhA));
        mFAQList.add(new FAQItem(eighthQ, eighthA));
        mFAQList.add(new FAQItem(ninthQ, ninthA));
        mFAQList.add(new FAQItem(tenthQ, tenthA));
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        mAdapter = new HelpAdapter(this, mFAQList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Hides the main bar instead of opening a new screen, so onBackPressed and the search back
        // icon can return to it just by switching visibility.
        searchIcon.setOnClickListener(v -> {
            mainLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            Utils.showKeyboard(this, searchEditText);
        });

        // The main bar's back icon closes the activity, while the search bar's back icon only
        // returns to the main bar.
        mainBackIcon.setOnClickListener(v -> finish());

        searchBackIcon.setOnClickListener(v -> showMainBar());
    }

    /**
     * The FAQ question and answer pass through removeAccentMarks, and so does the query.
     * String.contains is case-sensitive, so "Book" does not match "book".
     */
    private void searchQuestion(String question) {
        // A new list on each call leaves mFAQList untouched. An item matches when the query
        // appears in its question or in its answer. For example, with eleven items and a query
        // that occurs in just one answer, the adapter gets a one-item list.
        ArrayList<FAQItem> mAppliedList = new ArrayList<>();

        for (FAQItem item : mFAQList) {
            String normalizedText = Utils.removeAccentMarks(item.getQuestion());
            String answerNormalizedText = Utils.removeAccentMarks(item.getAnswer());
            if (normalizedText.contains(Utils.removeAccentMarks(question)) || answerNormalizedText.contains(Utils.removeAccentMarks(question))) {
                mAppliedList.add(item);
            }
        }
        mAdapter.setItemList(mAppliedList);
        mAdapter.notifyDataSetChanged();
    }

    private void showMainBar() {
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        // Only the list shown is reset to the full one; the text in the search box is left as it
        // is.
        mAdapter.setItemList(mFAQList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back closes the search bar first, and finishes the activity only when the main bar is
        // showing.
        if(searchLayout.getVisibility() == View.VISIBLE) {
            showMainBar();
        } else {
            super.onBackPressed();
        }
    }
}
