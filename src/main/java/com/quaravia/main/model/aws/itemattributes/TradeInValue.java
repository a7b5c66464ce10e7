/*
 * Binds a trade-in value element from XML with Jackson, keeping its amount, currency code and
 * formatted price as raw text. It has the same three child elements as ListPrice and is filled as
 * the nested TradeInValue field of ItemAttributes.
 */
package com.quaravia.main.model.aws.itemattributes;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class TradeInValue {
    @JacksonXmlProperty(localName = "Amount")
    String amount;

    /**
     * The getter here is getCurrencyCode, while ListPrice names the same element getCurrency, so
     * code that reads both prices calls different methods.
     */
    @JacksonXmlProperty(localName = "CurrencyCode")
    String currencyCode;

    @JacksonXmlProperty(localName = "FormattedPrice")
    String formattedPrice;

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

}
