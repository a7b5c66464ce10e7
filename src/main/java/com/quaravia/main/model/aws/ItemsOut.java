/*
 * Holds the Item elements found inside an Items element as a list of Item objects.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

public class ItemsOut {

	/**
	 * With wrapping turned off, repeated Item elements are read directly inside Items, with no
	 * extra wrapper element around them.
	 */
	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "Item")
	List<Item> items;

	/**
	 * Starts with an empty list, so a new instance returns a list rather than null before any
	 * setItems call.
	 */
	public ItemsOut() {
		items = new ArrayList<>();
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}
}
