/*
 * Maps the Name element of a language entry onto a single string field with a getter and setter.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

public class Language {

	@JacksonXmlProperty(localName="Name")
	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
