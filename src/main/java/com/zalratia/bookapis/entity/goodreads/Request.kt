/*
 * Simple XML binds the authentication, key and method elements onto these fields, creating the
 * object through the no-argument constructor that fills them with empty strings.
 */
package com.zalratia.bookapis.entity.goodreads

import org.simpleframework.xml.Element

data class Request(
    @field:Element(name = "authentication")
    var authentication: String,
    @field:Element(name = "key")
    var key: String,
    @field:Element(name = "method")
    var method: String) {
    constructor() : this("", "", "")
}
