/*
 * Declares the contract between the scan screen's interactor and fragment view. The interactor
 * looks up books by ISBN, keyword or id across Naver, Open Library, Rakuten, Goodreads, Amazon and
 * Google Books. Its methods return nothing: each result arrives later through the callback passed
 * in, typed to that service's response. The fragment view only has to open a book's detail screen
 * together with the scan action that led there.
 */
package com.quaravia.main.ui.scan

import com.amazon.paapi5.v1.ApiCallback
import com.amazon.paapi5.v1.SearchItemsResponse
import com.zalratia.bookapis.entity.goodreads.searchdetails.GoodreadsSearchDetailsByIdResponse
import com.zalratia.bookapis.entity.goodreads.searchtext.GoodreadsSearchResponse
import com.zalratia.bookapis.entity.google.GoogleBookSearchResponse
import com.zalratia.bookapis.entity.naver.NaverSearchResponse
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchIsbnRsp
import com.zalratia.bookapis.entity.openlibrary.OpenLibSearchKeywordRsp
import com.zalratia.bookapis.entity.rakuten.RakutenBookSearchResponse
import com.quaravia.main.model.Book
import com.quaravia.main.ui.base.IBaseActivityContract
import com.quaravia.main.ui.base.IBaseFragmentContract

/**
 * Nests both roles so implementers are referred to as ScanContract.Interactor and
 * ScanContract.FragView.
 */
interface ScanContract {
    interface Interactor : IBaseActivityContract.IBaseInteractor {
        fun naverSearchIsbn(isbn: String, callback: IBaseActivityContract.IBaseInteractorOutput<NaverSearchResponse>)
        fun openLibSearchIsbn(isbn: String, callback: IBaseActivityContract.IBaseInteractorOutput<OpenLibSearchIsbnRsp>)
        /**
         * page selects which page of keyword results is requested from Open Library.
         */
        fun openLibSearchKeyword(keyword: String, page: Int, callback: IBaseActivityContract.IBaseInteractorOutput<OpenLibSearchKeywordRsp>)
        fun rakutenSearchIsbn(isbn: String, callback: IBaseActivityContract.IBaseInteractorOutput<RakutenBookSearchResponse>)
        fun rakutenSearchKeyword(keyword: String, callback: IBaseActivityContract.IBaseInteractorOutput<RakutenBookSearchResponse>)
        fun searchGoodreadsMoreDetailsByIsbn(isbn: String, callback: IBaseActivityContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
        /**
         * Takes a Goodreads id rather than an ISBN, yet delivers the same details response type as
         * the ISBN lookup.
         */
        fun searchGoodreadsMoreDetailsById(goodreadsId: String, callback: IBaseActivityContract.IBaseInteractorOutput<GoodreadsSearchDetailsByIdResponse>)
        /**
         * Uses the paapi5 library's ApiCallback instead of IBaseInteractorOutput, so callers
         * handle this result differently from every other search here.
         */
        fun searchAmazonText(text: String, callback: ApiCallback<SearchItemsResponse>)
        /**
         * startIndex and maxResults page results by offset and count, unlike the page numbers used
         * for Open Library and Goodreads.
         */
        fun googleBookSearchText(text: String, startIndex: Int, maxResults: Int, callback: IBaseActivityContract.IBaseInteractorOutput<GoogleBookSearchResponse>)
        fun searchGoodreadsText(text: String, page: Int, callback: IBaseActivityContract.IBaseInteractorOutput<GoodreadsSearchResponse>)
    }

    interface FragView : IBaseFragmentContract.IBaseView {
        /**
         * scanAction tells the detail screen what to do with the book.
         */
        fun navigateToDetailFragment(book: Book, scanAction: ScanDefine.ScanAction)
    }
}
