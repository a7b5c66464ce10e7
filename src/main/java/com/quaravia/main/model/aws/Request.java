/*
 * Empty type that Jackson maps to a Request root element; it binds no fields.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "Request")
public class Request {
	
}
