/*
 * Base for the response root types, mapping the Items element to an ItemsOut; subclasses only set
 * the root element name.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class ItemResponse {

	@JacksonXmlProperty(localName = "Items")
	ItemsOut itemsOut;

	public ItemsOut getItemsOut() {
		return itemsOut;
	}

	public void setItemsOut(ItemsOut items) {
		itemsOut = items;
	}
}
