/*
 * Holds the URL element of a LargeImage entry as a plain string.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class LargeImage {

	@JacksonXmlProperty(localName="URL")
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
