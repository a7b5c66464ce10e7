/*
 * Feeds a RecyclerView with one row or grid cell per bookshelf of MyLibraryActivity. The activity
 * serves as context and as click callback; its static isGridView picks the layout and whether read
 * counts appear, and its checkedItemList of positions marks selected cells and turns taps into
 * selection actions. onCreateViewHolder inflates the layout, and onBindViewHolder fills cover,
 * title and counts and stores the position in the holder, which reports clicks back by that
 * position.
 */
package com.quaravia.main.ui.main;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaravia.main.R;
import com.quaravia.main.model.ABook;
import com.quaravia.main.model.BookShelf;
import com.quaravia.main.utils.Utils;

import java.util.ArrayList;

public class AdapterBookShelves extends RecyclerView.Adapter<AdapterBookShelves.BookShelfViewHolder> {
    public interface OnActionBookShelfCallback {
        void onShelfClick(int position);

        void onShelfLongClick(int position);
    }

    private OnActionBookShelfCallback mListener;
    private MyLibraryActivity mContext;
    private ArrayList<BookShelf> bookShelves;

    AdapterBookShelves(MyLibraryActivity context, ArrayList<BookShelf> basShelves) {
        mContext = context;
        this.bookShelves = basShelves;
        // The activity doubles as the callback, so MyLibraryActivity must implement
        // OnActionBookShelfCallback.
        mListener = (MyLibraryActivity) context;
    }

    public class BookShelfViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Set on every bind and read when the holder is clicked.
         */
        private int mPos;
        private View bookShelfView;

        private BookShelfViewHolder(View bookShelf) {
            super(bookShelf);

            this.bookShelfView = bookShelf;
            bookShelf.setOnClickListener(this);
            bookShelf.setOnLongClickListener(this);
        }

        /**
         * Called in onBindViewHolder to set the position for this view holder
         */
        void bindPosition(int position) {
            this.mPos = position;
        }

        @Override
        public void onClick(View v) {
            // With nothing checked a tap opens the shelf; once any shelf is checked, a tap goes to
            // onShelfLongClick like a long press.
            if (mContext.checkedItemList.size() <= 0)
                mListener.onShelfClick(mPos);
            else
                mListener.onShelfLongClick(mPos);
        }

        @Override
        public boolean onLongClick(View v) {
            mListener.onShelfLongClick(mPos);
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty view instead of throwing.
        return (bookShelves != null) ? bookShelves.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BookShelfViewHolder viewHolder, int position) {
        BookShelf shelf = bookShelves.get(position);

        View bookShelfView = viewHolder.bookShelfView;

        ImageView bookCover = bookShelfView.findViewById(R.id.shelf_cover);
        TextView mShelfName = bookShelfView.findViewById(R.id.shelf_name);
        TextView mShelfNumOfBooks = bookShelfView.findViewById(R.id.shelf_number_of_books);
        TextView mShelfNumOfReadBooks = bookShelfView.findViewById(R.id.shelf_number_of_read_books);

        // An empty shelf hides the cover with INVISIBLE, which keeps its space in the layout.
        if (shelf.size() > 0) {
            bookCover.setVisibility(View.VISIBLE);

            // The cover is taken from the shelf's first book.
            ABook lastBook = shelf.get(0);
            String iconPath = lastBook.getIconPath();
            String imagePath = lastBook.getLargeImageUrl();

            Bitmap bitmap = null;
            // Cover source order: a bitmap loaded from the local icon path, else the image URL
            // through Glide with a half-size thumbnail first, else a plain color.
            if (iconPath != null && !iconPath.equals("")) // bitmap save in storage
                bitmap = Utils.loadBitmap(iconPath);

            if (bitmap != null) {
                // Cancels any Glide load left on this recycled view so an older request cannot
                // overwrite the local bitmap.
                Glide.with(mContext).clear(bookCover);
                bookCover.setImageBitmap(bitmap);
            } else {
                if (imagePath != null && !imagePath.equals("")) { // bitmap came from the server
                    Glide.with(mContext).load(imagePath).thumbnail(0.5f).into(bookCover);
                } else {
                    // set the default background color
                    Glide.with(mContext).clear(bookCover);
                    // Removes the previous image so the background color shows through.
                    bookCover.setImageDrawable(null);
                    bookCover.setBackgroundColor(mContext.getResources().getColor(R.color.book_icon_color));
                }
            }
        } else {
            bookCover.setVisibility(View.INVISIBLE);
        }

        mShelfName.setText(shelf.getTitle());

        int numberOfBooks = shelf.size();
        // E.g. 3 books gives "3 " followed by the plural string chosen for 3.
        mShelfNumOfBooks.setText(numberOfBooks + " " + mContext.getResources().
                getQuantityString(R.plurals.quantity_books, numberOfBooks));

        // Grid cells skip the read count.
        if (!MyLibraryActivity.isGridView) {
            int numOfReadBooks = shelf.getNumOfReadBooks();

            mShelfNumOfReadBooks.setText(mContext.getString(R.string.read).toLowerCase() + " " +
                    numOfReadBooks);
        }

        // On Lollipop and later the selection is shown with ripple drawables; older versions get
        // flat colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bookShelfView.setBackgroundResource(mContext.checkedItemList.contains(position) ?
                    R.drawable.book_item_ripple_long_click : R.drawable.book_item_ripple);
        } else {
            bookShelfView.setBackgroundColor(mContext.checkedItemList.contains(position) ?
                    mContext.getResources().getColor(R.color.selectedItemColor) :
                    mContext.getResources().getColor(R.color.bookItemBackgroundColor));
        }

        // Must run on every bind because holders are reused for different positions.
        viewHolder.bindPosition(position);
    }

    @NonNull
    @Override
    public AdapterBookShelves.BookShelfViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // isGridView is read only when a holder is created, so switching mode needs new holders.
        View bookShelf = MyLibraryActivity.isGridView ?
                LayoutInflater.from(mContext).inflate(R.layout.bookshelf_item_in_grid_view, parent,
                        false) :
                LayoutInflater.from(mContext).inflate(R.layout.bookshelf_item, parent,
                        false);

        return new BookShelfViewHolder(bookShelf);
    }
}
