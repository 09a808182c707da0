/*
 * Retrofit converter factory that sends String request bodies as raw JSON text and hands every
 * other type to a Gson-backed factory. That factory is built once, on first use, from a Gson that
 * skips fields whose @Expose sets serialize to false. Response-body and string conversion are
 * delegated to it unchanged, except that response-converter errors are printed before being
 * rethrown.
 */
package com.samsung.android.app.spage.newtrofit.converters

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

object JsonConverterFactory : Converter.Factory() {

    private val logger get() = GsonConverterLoggerHolder.getLogger()

    /**
     * Anonymous-style subclass that captures String as a reflected Type, so requestBodyConverter
     * can compare the parameter type against it.
     */
    class StringTypeToken : TypeToken<String>()

    private val gsonConverter = lazy { retrofit2.converter.gson.GsonConverterFactory.create(createGson()) }

    fun createGson(): Gson {
        return GsonBuilder()
            .addSerializationExclusionStrategy(GsonSkipStrategy())
            .create()
    }

    class GsonSkipStrategy : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Only fields marked @Expose(serialize = false) are skipped. Fields with no @Expose
            // are still serialized, and deserialization is unaffected because this is a
            // serialization strategy only.
            val expose = f.getAnnotation(Expose::class.java)
            return expose != null && !expose.serialize
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        logger.info { "requestBodyConverter type:$type" }
        // A String is passed through as-is, so a prebuilt JSON string is not quoted and escaped
        // again as a JSON string literal by Gson.
        if (type == StringTypeToken().type) {
            logger.info { "requestBodyConverter string type" }
            return JsonRequestBodyConverter()
        }

        return getGsonConverter().requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return runCatching {
            getGsonConverter().responseBodyConverter(type, annotations, retrofit)
        }
            .onFailure {
                it.printStackTrace()
            }
            .getOrThrow()
    }

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        return getGsonConverter().stringConverter(type, annotations, retrofit)
    }

    fun getGsonConverter(): retrofit2.converter.gson.GsonConverterFactory {
        return gsonConverter.value
    }

    class JsonRequestBodyConverter : Converter<String, RequestBody> {
        override fun convert(value: String): RequestBody {
            logger.info { "convert value:$value" }
            // Sent verbatim with the application/json content type; the text is not checked to be
            // valid JSON.
            return value.toRequestBody("application/json".toMediaType())
        }
    }
}
