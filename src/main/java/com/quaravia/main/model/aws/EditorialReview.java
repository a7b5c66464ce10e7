/*
 * Holds one editorial review read from XML, with Jackson annotations mapping the Source and
 * Content elements onto the two string fields.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class EditorialReview {
	@JacksonXmlProperty(localName ="Source")
	String source;
	
	@JacksonXmlProperty(localName="Content")
	String content;
	
	public String getContent() {
		return content;
	}
	public String getSource() {
		return source;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSource(String source) {
		this.source = source;
	}
	

	
}
