package com.zalratia.bookapis.api.goodreads

/**
 * Marks a Retrofit method whose body is XML: MultipleConverterFactory reads it at runtime and
 * hands the body to its XML converter; methods without it get the JSON one.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class XmlResponse
