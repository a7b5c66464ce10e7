/*
 * Marker annotation for functions and property accessors, retained at runtime so reflection can
 * see it.
 */
package com.zalratia.bookapis.api.goodreads

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class XmlResponse
