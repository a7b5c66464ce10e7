/*
 * Lets one Retrofit instance read both XML and JSON by sending each method's body conversion to
 * one of two wrapped factories, chosen per call from the method's annotations. Instances come only
 * from the Builder, since the constructor is private.
 */
package com.zalratia.bookapis.api.goodreads

import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Picks a converter per Retrofit method: methods annotated with [XmlResponse] go to the XML
 * factory (for example SimpleXmlConverterFactory), every other method to the JSON factory, which
 * is a lenient Gson one unless the builder was given another.
 */
class MultipleConverterFactory private constructor(
    private val xmlConverterFactory: Converter.Factory?,
    private val jsonConverterFactory: Converter.Factory,
) : Converter.Factory() {

    /**
     * When no XML factory was set, even methods marked XmlResponse fall back to the JSON factory.
     */
    private fun pick(methodAnnotations: Array<out Annotation>): Converter.Factory =
        if (xmlConverterFactory != null && methodAnnotations.any { it is XmlResponse }) {
            xmlConverterFactory
        } else {
            jsonConverterFactory
        }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? =
        pick(annotations).responseBodyConverter(type, annotations, retrofit)

    /**
     * Request bodies are routed by the method's annotations, not the parameter's, so an
     * XmlResponse method also sends its body through the XML factory.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? =
        pick(methodAnnotations).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    class Builder {
        private var xmlConverterFactory: Converter.Factory? = null
        private var jsonConverterFactory: Converter.Factory? = null

        fun setXmlConverterFactory(factory: Converter.Factory): Builder {
            xmlConverterFactory = factory
            return this
        }

        fun setJsonConverterFactory(factory: Converter.Factory): Builder {
            jsonConverterFactory = factory
            return this
        }

        // Without setJsonConverterFactory, the JSON side is a Gson converter with lenient parsing.
        // Calling a setter twice keeps the last factory.
        fun build(): MultipleConverterFactory = MultipleConverterFactory(
            xmlConverterFactory,
            jsonConverterFactory ?: GsonConverterFactory.create(GsonBuilder().setLenient().create()),
        )
    }
}
