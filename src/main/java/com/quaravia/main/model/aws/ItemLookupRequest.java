/*
 * Empty type that Jackson maps to an ItemLookupRequest root element; it binds no fields.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "ItemLookupRequest")
public class ItemLookupRequest {

}
