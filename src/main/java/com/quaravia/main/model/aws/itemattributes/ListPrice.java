/*
 * Binds a list-price element from XML with Jackson into three text fields: the amount, the
 * currency code and a ready-formatted price. All three stay strings, so the amount is neither
 * parsed nor rounded during binding.
 */
package com.quaravia.main.model.aws.itemattributes;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

/**
 * Sets the element name used when a ListPrice is read or written as the top-level value instead of
 * as a nested field.
 */
@JacksonXmlRootElement(localName="ListPrice")
public class ListPrice {
    @JacksonXmlProperty(localName = "Amount")
    String amount;

    @JacksonXmlProperty(localName = "CurrencyCode")
    String currency;

    @JacksonXmlProperty(localName = "FormattedPrice")
    String formattedPrice;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setAmount(String mAmount) {
        this.amount = mAmount;
    }

    public void setCurrency(String mCurrency) {
        this.currency = mCurrency;
    }

    public void setFormattedPrice(String mFormattedPrice) {
        this.formattedPrice = mFormattedPrice;
    }
}
