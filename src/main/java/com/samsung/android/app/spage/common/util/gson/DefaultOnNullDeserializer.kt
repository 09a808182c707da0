/*
 * Builds an instance of a Kotlin class from a Gson JSON object by calling its primary constructor
 * through reflection. Each named parameter reads the JSON member with the same name. A present,
 * non-null member is deserialized by the Gson context into the parameter's Java type. An absent or
 * JSON-null member is left to the constructor's own default when one exists, and otherwise gets a
 * zero-like value from defaultValue.
 */
package com.samsung.android.app.spage.common.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaType

/**
 * Builds [clazz] through its primary constructor; missing or JSON-null
 * non-optional parameters get a default value for their type.
 */
internal class DefaultOnNullDeserializer<T>(
    private val clazz: Class<*>,
) : JsonDeserializer<T> {
    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): T {
        val jsonObject = jsonElement.asJsonObject
        val constructor =
            clazz.kotlin.primaryConstructor
                ?: throw JsonParseException("No primary constructor found for ${clazz.name}")

        val parameterMap = mutableMapOf<KParameter, Any?>()
        for (param in constructor.parameters) {
            val name = param.name ?: continue
            val element = jsonObject.get(name)
            when {
                element != null && !element.isJsonNull -> {
                    parameterMap[param] = context.deserialize<Any>(element, param.type.javaType)
                }

                // Optional parameters stay out of the map so that callBy uses their declared
                // Kotlin default; a missing `count: Int` with no default becomes 0.
                !param.isOptional -> {
                    parameterMap[param] = defaultValue(param.type)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return constructor.callBy(parameterMap) as T
    }

    /**
     * The classifier ignores nullability, so a missing `Int?` parameter also gets 0 rather than
     * null.
     */
    private fun defaultValue(type: KType): Any? =
        when (type.classifier) {
            Int::class -> 0
            Long::class -> 0L
            Double::class -> 0.0
            Float::class -> 0f
            Boolean::class -> false
            String::class -> ""
            else -> null
        }
}
