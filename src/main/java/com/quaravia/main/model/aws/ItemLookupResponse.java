/*
 * Maps the ItemLookupResponse root element and gets its Items mapping from ItemResponse.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "ItemLookupResponse")
public class ItemLookupResponse extends ItemResponse {

}
