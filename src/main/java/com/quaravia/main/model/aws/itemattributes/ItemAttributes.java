/*
 * Receives an item-attributes element from XML through Jackson's XML data binding. Each field is
 * tied to one child element by its local name, the nested price elements bind into ListPrice and
 * TradeInValue, and language entries bind into Language objects. Scalar values are kept as the
 * element's text, so nothing is converted or validated while reading. The getters and setters
 * expose the fields once the mapper has filled an instance.
 */
package com.quaravia.main.model.aws.itemattributes;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.quaravia.main.model.aws.Language;

import java.util.List;

public class ItemAttributes {

    /**
     * Turning wrapping off lets repeated Author elements that sit directly inside the parent
     * collect into this list. Without it, a separate wrapper element would be expected around
     * them.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "Author")
    List<String> authors;


    @JacksonXmlProperty(localName = "PublicationDate")
    String publicationDate;


    /**
     * Holds the text of the Binding element, whatever binding it names; nothing here checks or
     * maps the value.
     */
    @JacksonXmlProperty(localName = "Binding")
    String paperback;


    /**
     * Binds the nested ListPrice element into its own object, which carries the amount, the
     * currency code and the formatted price.
     */
    @JacksonXmlProperty(localName = "ListPrice")
    ListPrice listPrice;


    @JacksonXmlProperty(localName = "Title")
    String title;


    /**
     * The page count and the identifiers below stay as raw text. A non-numeric value therefore
     * cannot make binding fail, and any parsing is left to the code that reads them.
     */
    @JacksonXmlProperty(localName = "NumberOfPages")
    String pageNumber;

    @JacksonXmlProperty(localName = "EAN")
    String ean;

    @JacksonXmlProperty(localName = "ISBN")
    String isbn;

    @JacksonXmlProperty(localName = "Edition")
    String edition;

    @JacksonXmlProperty(localName = "Publisher")
    String publisher;

    @JacksonXmlProperty(localName = "TradeInValue")
    TradeInValue tradeInValue;

    /**
     * No wrapper annotation is present, so Jackson XML's default wrapping applies: the entries are
     * read from inside a Languages element instead of as repeated siblings.
     */
    @JacksonXmlProperty(localName = "Languages")
    List<Language> languages;


    public List<String> getAuthors() {
        return authors;
    }

    public String getEAN() {
        return ean;
    }

    public String getEdition() {
        return edition;
    }

    public String getIsbn() {
        return isbn;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public ListPrice getListPrice() {
        return listPrice;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPaperback() {
        return paperback;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public TradeInValue getTradeInValue() {
        return tradeInValue;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    public void setEAN(String ean) {
        this.ean = ean;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setListPrice(ListPrice listPrice) {
        this.listPrice = listPrice;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPaperback(String paperback) {
        this.paperback = paperback;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradeInValue(TradeInValue tradeInValue) {
        this.tradeInValue = tradeInValue;
    }
}
