/*
 * Three strings are bound to same-named XML elements, and their defaults also give a no-argument
 * constructor.
 */
package com.quaravia.main.entity.goodreads

import org.simpleframework.xml.Element

data class Request(
    @field:Element(name = "authentication")
    var authentication: String = "",
    @field:Element(name = "key")
    var key: String = "",
    @field:Element(name = "method")
    var method: String = ""
)
