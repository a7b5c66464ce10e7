/*
 * Holds GenreItem entries together with an Activity whose layout inflater the inner items use.
 * Each GenreItem can inflate a genre_item layout, give it a chosen view ID, and keep an int view
 * ID through its getter and setter.
 */
package com.quaravia.main.model;

import android.app.Activity;
import android.widget.LinearLayout;

import com.quaravia.main.R;

import java.util.ArrayList;

public class GenreItemList extends ArrayList<GenreItemList.GenreItem> {
    private Activity mContext;

    public GenreItemList(Activity context) {
        this.mContext = context;
    }

    /**
     * Inner rather than static, so each item reaches the enclosing list's mContext for inflation.
     */
    public class GenreItem {
        private int viewId;

        private LinearLayout createGenreItem(int id) {
            // Inflated with no parent, so the root's layout attributes take effect only once it is
            // added to a container.
            LinearLayout genreLayout = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.genre_item, null);
            genreLayout.setId(id);
            return genreLayout;
        }

        public int getViewId() {
            return this.viewId;
        }

        public void setViewId(int id) {
            this.viewId = id;
        }
    }
}
