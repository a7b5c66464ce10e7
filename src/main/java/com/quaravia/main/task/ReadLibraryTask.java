/*
 * Loads the whole book library on a worker thread and hands it back through a Handler. run calls
 * getAllBooksInLibrary, which turns the sort code into an ORDER BY clause and queries book_library
 * with the fixed projection. It resolves column indexes by name, copies each row into an ABook and
 * files it into general, lent, borrowed and wish lists, which are posted as message 400. The
 * column indexes are static fields shared with the static getABookById, so each new cursor must
 * have its indexes resolved before rows are read. An author loader over author_table follows the
 * same resolve-then-read pattern.
 */
package com.quaravia.main.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.quaravia.main.model.ABook;
import com.quaravia.main.model.Author;

import java.util.ArrayList;

public class ReadLibraryTask extends Thread{
    /**
     * Both queries use this column set. Indexes are looked up by name afterwards, so the order of
     * the names here does not affect which value a read returns.
     */
    private static final String[] book_projection = new String[]{
            "_id",
            "ISBN",
            "ISBN10",
            "Title",
            "Author",
            "Author2",
            "Author3",
            "Publisher",
            "Published_Date",
            "Pages_Number",
            "Series",
            "Volume",
            "Image_Url",
            "Icon_Path",
            "Photo_Path",
            "Summary",
            "Ebook",
            "Hard_Cover",
            "Language",
            "Width",
            "Height",
            "Price",
            "Category",
            "Rating",
            "Rating_Count",
            "Reviews",
            "Reviews_Count",
            "Item_AffiliateId_Url",
            "Item_Url",
            "Copy",
            "Read",
            "Favorite",
            "Wish",
            "Lend_or_Borrow",
            "Person",
            "Start_Date",
            "Due_Date",
            "Return_Date",
            "Comment",
            "Location"
    };

    private static final String[] author_projection = new String[]{
            "_id",
            "Name",
    };

    /**
     * These are static, so every instance and getABookById write and read the same values.
     * getAllBookColumnIndexs must refill them from the current cursor before getABookFromCursor
     * runs. A name that the cursor lacks yields -1.
     */
    private static int mIdColIndex, mIsbnColIndex, mIsbn10ColIndex, mTitleColIndex, mAuthor1ColIndex, mAuthor2ColIndex,
            mAuthor3ColIndex, mPublisherColIndex, mPublishedDateColIndex, mPageNumberColIndex, mSeriesColIndex, mVolumeColIndex,
            mCategoryColIndex, mImageUrlColIndex, mIconPathColIndex, mPhotoPathColIndex, mLocationColIndex,
            mSummaryColIndex, mIsHardCoverColIndex, mLanguageColIndex, mWidthColIndex, mHeightColIndex, mPriceColIndex,
            mAffiliateUrlColIndex, mItemUrlColIndex, mStartDateColIndex, mEndDateColIndex, mReturnDateColIndex,
            mPersonColIndex, mBorrowTypeColIndex, mCopyColIndex, mRatingColIndex,
            mAlarmRequestCodeIndex, mCurrentPageIndex, mIsReadColIndex, mIsFavoriteColIndex,
            mDateAddedColIndex, mIsWishColIndex, mCommentColIndex, mBookShelfColIndex;

    /**
     * Filled by getAllAuthorColumnIndexs from the author cursor. They hold positions within the
     * author_projection query only, never within the book query.
     */
    private static int mIdColIndexOfAuthor;
    private static int mNameColIndexOfAuthor;

    private SQLiteDatabase db_read;
    private Handler parentHandler;
    private int sortTypeValue;

    /**
     * The raw sort code is kept as given; it is mapped to a SortBooksType only when run builds the
     * query, and unknown codes fall back to TITLE.
     */
    public ReadLibraryTask(SQLiteDatabase db_read, Handler parentHandler, int sortType) {
        this.db_read = db_read;
        this.parentHandler = parentHandler;
        sortTypeValue = sortType;
    }


    /**
     * Static so callers can load one book with their own database, without creating a task or a
     * thread.
     */
    public static ABook getABookById(int book_id, SQLiteDatabase db) {
        ABook aBook = new ABook();
        String selection = "_id = ? ";
        String[] selectionArgs = new String[]{
                String.valueOf(book_id)
        };
        // The id is bound as a selection argument and no ordering is given, so the first matching
        // row is the one read.
        Cursor cursor = db.query("book_library", book_projection, selection, selectionArgs, null, null, null);
        getAllBookColumnIndexs(cursor);

        // If no row has the id, moveToNext returns false and the reads below throw. The exception
        // is caught and printed, and the caller gets a fresh ABook with nothing filled in from the
        // database, because setBookID runs only after every read has succeeded.
        cursor.moveToNext();
        try{
            getABookFromCursor(aBook, book_id, cursor);
        } catch (Exception e){
            e.printStackTrace();
        }
        cursor.close();
        return aBook;
    }

    /**
     * Reads the row the cursor is currently on; the caller must have positioned it and resolved
     * the static indexes from the same cursor first. The id is passed in instead of being read
     * here. Numeric columns are read with getInt, so a NULL Volume or Pages_Number arrives as 0.
     */
    private static void getABookFromCursor(ABook aBook, int book_id, Cursor cursor) {
        String isbn = cursor.getString(mIsbnColIndex);
        String isbn10 = cursor.getString(mIsbn10ColIndex);
        String title = cursor.getString(mTitleColIndex);
        String author1 = cursor.getString(mAuthor1ColIndex);
        String author2 = cursor.getString(mAuthor2ColIndex);
        String author3 = cursor.getString(mAuthor3ColIndex);
        String publisher = cursor.getString(mPublisherColIndex);
        String publishedDate = cursor.getString(mPublishedDateColIndex);
        int pageNumber = cursor.getInt(mPageNumberColIndex);
        String series = cursor.getString(mSeriesColIndex);
        int volume = cursor.getInt(mVolumeColIndex);
        String imageUrl = cursor.getString(mImageUrlColIndex);
        String iconPath = cursor.getString(mIconPathColIndex);
        String photoPath = cursor.getString(mPhotoPathColIndex);
        String summary = cursor.getString(mSummaryColIndex);
        int isHardCover = cursor.getInt(mIsHardCoverColIndex);
        String language = cursor.getString(mLanguageColIndex);
        int width = cursor.getInt(mWidthColIndex);
        int height = cursor.getInt(mHeightColIndex);
        int price = cursor.getInt(mPriceColIndex);
        String category = cursor.getString(mCategoryColIndex);
        String rating = cursor.getString(mRatingColIndex);
        int alarmRequestCode = cursor.getInt(mAlarmRequestCodeIndex);
        String affiliateUrl = cursor.getString(mAffiliateUrlColIndex);
        String itemUrl = cursor.getString(mItemUrlColIndex);
        int copy = cursor.getInt(mCopyColIndex);
        int isRead = cursor.getInt(mIsReadColIndex);
        int isFavorite = cursor.getInt(mIsFavoriteColIndex);
        int currentPage = cursor.getInt(mCurrentPageIndex);
        String dateAdded = cursor.getString(mDateAddedColIndex);
        String location = cursor.getString(mLocationColIndex);
        int isWish = cursor.getInt(mIsWishColIndex);
        int transactionType = cursor.getInt(mBorrowTypeColIndex);
        String person = cursor.getString(mPersonColIndex);
        String startDate = cursor.getString(mStartDateColIndex);
        String endDate = cursor.getString(mEndDateColIndex);
        String returnDate = cursor.getString(mReturnDateColIndex);
        String comment = cursor.getString(mCommentColIndex);
        String bookShelf = cursor.getString(mBookShelfColIndex);

        aBook.setBookID(book_id);
        aBook.setIsbn(isbn);
        aBook.setIsbn10(isbn10);
        aBook.setTitle(title);
        aBook.setAuthor1(author1);
        aBook.setAuthor2(author2);
        aBook.setAuthor3(author3);
        aBook.setPublisher(publisher);
        aBook.setPublishedDate(publishedDate);
        aBook.setPageNumber(pageNumber);
        aBook.setSeries(series);
        aBook.setVolume(volume);
        aBook.setLargeImageUrl(imageUrl);
        aBook.setIconPath(iconPath);
        aBook.setPhotoPath(photoPath);
        aBook.setSummary(summary);
        aBook.setFormat(isHardCover);
        aBook.setLanguage(language);
        aBook.setWidth(width);
        aBook.setHeight(height);
        aBook.setPrice(price);
        aBook.setGenre(category);
        aBook.setRating(rating);
        aBook.setAlarmRequestCode(alarmRequestCode);
        aBook.setAffiliateUrl(affiliateUrl);
        aBook.setItemUrl(itemUrl);
        aBook.setCopy(copy);
        aBook.setRead(isRead);
        aBook.setFavorite(isFavorite);
        aBook.setCurrentPage(currentPage);
        aBook.setDateAdded(dateAdded);
        aBook.setLocation(location);
        aBook.setWish(isWish);
        aBook.setTransactionType(transactionType);
        aBook.setPerson(person);
        aBook.setStartDate(startDate);
        aBook.setDueDate(endDate);
        aBook.setReminderDateAndTime(returnDate);
        aBook.setComment(comment);
        aBook.setBookShelf(bookShelf);
    }

    /**
     * Must run on the author cursor before getAuthorFromCursor, because that method reads
     * mNameColIndexOfAuthor.
     */
    private void getAllAuthorColumnIndexs(Cursor cursor) {
        mIdColIndexOfAuthor = cursor.getColumnIndex("_id");
        mNameColIndexOfAuthor = cursor.getColumnIndex("Name");
    }

    /**
     * Get all author items of each of which contains id and name of an author, author id equals to said id in the database.
     * @return An arraylist of Author
     */
    private ArrayList<Author> getAllAuthorsInLibrary() {
        ArrayList<Author> authors = new ArrayList<>();

        // Authors come back with the highest _id first. No selection is given, so every row of
        // author_table is returned.
        Cursor cursor = db_read.query("author_table", author_projection, null, null, null, null, "_id DESC");
        getAllAuthorColumnIndexs(cursor);
        while (cursor.moveToNext()) {
            Author author = new Author();
            // The id is read here and passed in, so getAuthorFromCursor reads only the name column
            // itself.
            getAuthorFromCursor(author, cursor.getInt(mIdColIndexOfAuthor), cursor);
            authors.add(author);
        }
        cursor.close();
        return authors;
    }

    /**
     * Resolves every static book index by column name on the given cursor. Each query calls this
     * before reading rows, so indexes left over from an earlier cursor are overwritten.
     */
    private static void getAllBookColumnIndexs(Cursor cursor) {
        mIdColIndex = cursor.getColumnIndex("_id");
        mIsbnColIndex = cursor.getColumnIndex("ISBN");
        mIsbn10ColIndex = cursor.getColumnIndex("ISBN10");
        mTitleColIndex = cursor.getColumnIndex("Title");
        mAuthor1ColIndex = cursor.getColumnIndex("Author");
        mAuthor2ColIndex = cursor.getColumnIndex("Author2");
        mAuthor3ColIndex = cursor.getColumnIndex("Author3");
        mPublisherColIndex = cursor.getColumnIndex("Publisher");
        mPublishedDateColIndex = cursor.getColumnIndex("Published_Date");
        mPageNumberColIndex = cursor.getColumnIndex("Pages_Number");
        mSeriesColIndex = cursor.getColumnIndex("Series");
        mVolumeColIndex = cursor.getColumnIndex("Volume");
        mImageUrlColIndex = cursor.getColumnIndex("Image_Url");
        mIconPathColIndex = cursor.getColumnIndex("Icon_Path");
        mPhotoPathColIndex = cursor.getColumnIndex("Photo_Path");
        mSummaryColIndex = cursor.getColumnIndex("Summary");
        mLocationColIndex = cursor.getColumnIndex("Ebook");
        mIsHardCoverColIndex = cursor.getColumnIndex("Hard_Cover");
        mLanguageColIndex = cursor.getColumnIndex("Language");
        mWidthColIndex = cursor.getColumnIndex("Width");
        mHeightColIndex = cursor.getColumnIndex("Height");
        mPriceColIndex = cursor.getColumnIndex("Price");
        mCategoryColIndex = cursor.getColumnIndex("Category");
        mRatingColIndex = cursor.getColumnIndex("Rating");
        mAlarmRequestCodeIndex = cursor.getColumnIndex("Rating_Count");
        mCurrentPageIndex = cursor.getColumnIndex("Reviews_Count");
        mAffiliateUrlColIndex = cursor.getColumnIndex("Item_AffiliateId_Url");
        mItemUrlColIndex = cursor.getColumnIndex("Item_Url");
        mCopyColIndex = cursor.getColumnIndex("Copy");
        mIsReadColIndex = cursor.getColumnIndex("Read");
        mIsFavoriteColIndex = cursor.getColumnIndex("Favorite");
        mDateAddedColIndex = cursor.getColumnIndex("Reviews");
        mIsWishColIndex = cursor.getColumnIndex("Wish");
        mBorrowTypeColIndex = cursor.getColumnIndex("Lend_or_Borrow");
        mPersonColIndex = cursor.getColumnIndex("Person");
        mStartDateColIndex = cursor.getColumnIndex("Start_Date");
        mEndDateColIndex = cursor.getColumnIndex("Due_Date");
        mReturnDateColIndex = cursor.getColumnIndex("Return_Date");
        mCommentColIndex = cursor.getColumnIndex("Comment");
        mBookShelfColIndex = cursor.getColumnIndex("Location");
    }

    /**
     * Synchronized on this task instance, and the cursor is closed only after the last row is
     * copied. A book can appear in two lists, because lent and borrowed books also stay in the
     * general list.
     */
    private synchronized ArrayList<ArrayList<ABook>> getAllBooksInLibrary() {
        ArrayList<ArrayList<ABook>> aBooksList = new ArrayList<>(5);
        ArrayList<ABook> generalBooks = new ArrayList<>();
        ArrayList<ABook> lentBooks = new ArrayList<>();
        ArrayList<ABook> borrowedBooks = new ArrayList<>();
        ArrayList<ABook> wishBooks = new ArrayList<>();

        // The clause is passed straight to query as ORDER BY, so every list keeps the database
        // order.
        String order = getSortOrder(sortTypeValue);

        Cursor cursor = db_read.query("book_library", book_projection, null, null, null, null, order);
        getAllBookColumnIndexs(cursor);
        while (cursor.moveToNext()) {
            ABook aBook = new ABook();

            getABookFromCursor(aBook, cursor.getInt(mIdColIndex), cursor);

            // Wish 0 sends a book to the general list and then checks its transaction type. For
            // example, Wish 0 with Lend_or_Borrow 2 lands in both the general list and the
            // borrowed list.
            if (aBook.isWish() == 0) {
                generalBooks.add(aBook);
                int transactionType = aBook.getTransactionType();
                if (transactionType > 0) {//type 1 is lent book
                    // Any type above 1, not only 2, is counted as borrowed; 0 or a negative type
                    // leaves the book in the general list alone.
                    if (transactionType == 1) lentBooks.add(aBook);
                    else borrowedBooks.add(aBook);
                }
            } else if (aBook.isWish() == 1) {
                // Wish books never reach the lent or borrowed lists, whatever their transaction
                // type. A Wish value other than 0 or 1 puts the book in no list at all.
                wishBooks.add(aBook);
            }
        }
        cursor.close();
        // The position in the outer list identifies each list: 0 general, 1 lent, 2 borrowed, 3
        // wish. Whoever reads message 400 must use this order.
        aBooksList.add(generalBooks);
        aBooksList.add(lentBooks);
        aBooksList.add(borrowedBooks);
        aBooksList.add(wishBooks);
        return aBooksList;
    }

    //set author from the current cursor row
    private static void getAuthorFromCursor(Author author, int id, Cursor cursor) {
        // Relies on getAllAuthorColumnIndexs having been run on this cursor. The id comes from the
        // caller, already read from the same row.
        String name = cursor.getString(mNameColIndexOfAuthor);
        author.setName(name);
        author.setID(id);
    }

    private String getSortOrder(int sortType) {
        // The empty default is never returned: fetchValue never yields null, and the switch has a
        // case for each of the seven constants.
        String order = "";
        SortBooksType sortBooksType = SortBooksType.fetchValue(sortType);
        switch (sortBooksType) {
            case TITLE:
                // In SQLite, "Copy IS NULL" is 0 for a value and 1 for NULL, so books without a
                // copy number sort after numbered copies of the same title and author. COLLATE
                // LOCALIZED is Android's locale-aware collation.
                order = "Title COLLATE LOCALIZED, " +//order by title ignoring case sensitivity
                        "Author COLLATE LOCALIZED, " +
                        "Copy IS NULL, " +
                        "Copy ASC";
                break;
            // Both author sort types produce the same clause, ordering by the single Author column
            // and then by title.
            case AUTHOR_FIRST_NAME:
            case AUTHOR_LAST_NAME:
                order = "Author COLLATE LOCALIZED, " +
                        "Title COLLATE LOCALIZED";
                break;
            case SERIES:
                // Books with a series come first, ordered by series name; those without one
                // follow. Inside a series, volumes ascend with unknown volumes last, and ties are
                // broken by author.
                order = "Series IS NULL, " +
                        "Series COLLATE LOCALIZED, " +
                        "Volume IS NULL, " +
                        "Volume ASC, " +
                        "Author COLLATE LOCALIZED";
                break;
            // Both cases share one clause: the newest row id first, so the most recently inserted
            // book leads the list.
            case DATE_ADDED:
            case PUBLISHED_DATE:
                order = "_id DESC";
                break;
            case AUTHOR_LAST_NAME_AND_SERIES:
                // Orders by author first; within one author, series books come before books
                // without a series, with volumes ascending and unknown volumes last.
                order = "Author COLLATE LOCALIZED, " +
                        "Series IS NULL, " +
                        "Series COLLATE LOCALIZED, " +
                        "Volume IS NULL, " +
                        "Volume ASC";
                break;

        }
        return order;
    }

    @Override
    public void run() {
        // Runs the whole query on this thread and then posts the result. The Handler delivers
        // message 400 on its own thread, with obj holding the four lists.
        ArrayList<ArrayList<ABook>> aBooksList = getAllBooksInLibrary();
        Message msg = parentHandler.obtainMessage(400, aBooksList);
        parentHandler.sendMessage(msg);
    }

    /**
     * The number inside each constant is the code that the constructor's sortType is compared
     * against; fetchValue looks a constant up by that code, not by ordinal.
     */
    public enum SortBooksType{
        TITLE(0), AUTHOR_LAST_NAME(1), AUTHOR_FIRST_NAME(2), SERIES(3), DATE_ADDED(4),PUBLISHED_DATE(5), AUTHOR_LAST_NAME_AND_SERIES(6);

        public int value;
        SortBooksType(int value){
            this.value = value;
        }

        /**
         * A linear search over all constants. A code that no constant has, such as 9, returns
         * TITLE instead of null, which keeps the switch in getSortOrder from ever receiving null.
         */
        public static SortBooksType fetchValue(int value){
            for(SortBooksType type: SortBooksType.values()){
                if(type.value == value) return type;
            }
            return TITLE;
        }
    }

}
