/*
 * Maps an item root element that has three string children, field1, tags and urgency, each read
 * and written through a getter and setter pair.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName="item")
public class ItemSampe {
	
	/**
	 * The fields are private, but the annotations let Jackson bind them under these element names.
	 */
	@JacksonXmlProperty(localName="field1")
	private String field1;
	
	@JacksonXmlProperty(localName="tags")
	private String tags;
	
	@JacksonXmlProperty(localName="urgency")
	private String urgency;
	
	public String getField1() {
		return field1;
	}
	public String getTags() {
		return tags;
	}

	public String getUrgency() {
		return urgency;
	}
	
	public void setField1(String field1) {
		this.field1 = field1;
	}
	/**
	 * The parameter names differ from the fields, but each setter still stores its value
	 * unchanged.
	 */
	public void setTags(String tag) {
		this.tags = tag;
	}

	public void setUrgency(String urgent) {
		this.urgency = urgent;
	}
}
