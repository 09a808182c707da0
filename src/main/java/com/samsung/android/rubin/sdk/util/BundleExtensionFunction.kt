/*
 * Fills a data-holder object from a Bundle by reflection. parseBundle creates T with its public
 * no-arg constructor, walks its declared fields, and for each field carrying a ContractKey
 * annotation reads the keyed value through Bundle.get, optionally converting it with the mapper
 * class named by a ContractMapper annotation. Bundle.get chooses the typed getter from the simple
 * name of the field's class, or of the mapper's first generic type argument when that mapper is
 * enabled for bundles. Every miss or unsupported type is raised as IllegalArgumentException, which
 * parseBundle logs and treats as fatal only for mandatory keys.
 */
package com.samsung.android.rubin.sdk.util

import android.os.Bundle
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@Throws(IllegalArgumentException::class)
fun <T> Bundle.get(
    key: String,
    clazz: Class<T>,
    field: Field,
    mapper: ContractMapperInterface<Any, Any>? = null
): Any {

    // Presence is checked first because getInt, getLong and the other primitive getters return a
    // default value rather than null for an absent key.
    if (this.keySet().contains(key).not()) {
        throw IllegalArgumentException("Not exist key : $key")
    }

    // Get mapping instance's class, type
    val supperInterface = mapper?.javaClass?.genericInterfaces?.get(0)
    // The mapper's first implemented interface is taken as its ContractMapperInterface, and its
    // first type argument is the bundle-side type; a mapper declared with <Integer, X> makes the
    // lookup use getInt.
    val mappingTypes = supperInterface as? ParameterizedType
    val mappingClazzType = mappingTypes?.actualTypeArguments?.get(0)

    // Get field type
    val type = if (mappingClazzType != null && mapper != null && mapper.isEnableToBundle) {
        (mappingClazzType as Class<*>).simpleName
    } else {
        (clazz as Class<*>).simpleName
    }

    val result: Any? = when (type) {
        "int", "Integer" -> getInt(key)
        "long", "Long" -> getLong(key)
        "boolean", "Boolean" -> getBoolean(key)
        "float", "Float" -> getFloat(key)
        "double", "Double" -> getDouble(key)
        "String" -> getString(key)
        "List" -> {
            // The element type must come from the field's declared generic type, because clazz is
            // only the raw List class.
            val listTypes = field.genericType as? ParameterizedType
            val listType = listTypes?.actualTypeArguments?.get(0)
            val realTypeStr = listType?.getRealTypeName()
            when (realTypeStr) {
                String::class.java.name -> getStringArrayList(key)
                // javaObjectType yields java.lang.Integer, the boxed name that an Integer list
                // element reports.
                Int::class.javaObjectType.name -> getIntegerArrayList(key)
                else -> {
                    throw IllegalArgumentException("Generic type of list not supported - key($key) / $listType")
                }
            }

        }
        else -> {
            throw IllegalArgumentException("Unsupported type : $type")
        }
    }

    // Only getString and the list getters can give null here, for a key stored with a null value;
    // it is reported the same way as a missing key.
    if (result == null) {
        throw IllegalArgumentException("Not exist key : $key")
    } else {
        // Without an enabled mapper the raw value is returned, so it must already match the
        // field's type for field.set to accept it.
        return if (mapper != null && mapper.isEnableToBundle) {
            mapper.map(result)
        } else {
            result
        }
    }
}

private fun Type.getRealTypeName(): String? {
    // Class.toString() prefixes "class ", so stripping it turns "class java.lang.String" into the
    // plain binary name compared above.
    return this.toString().removePrefix("class ")
}

inline fun <reified T : Any> parseBundle(bundle: Bundle): T? {

    val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    val fields = T::class.java.declaredFields
    val dataHolder = T::class.java.getConstructor().newInstance()
    for (field in fields) {
        field.isAccessible = true
        val contractKeyAnnotation = field.getAnnotation(ContractKey::class.java)
        val contractMapperAnnotation = field.getAnnotation(ContractMapper::class.java)
        // A new mapper is built for every field on every call, so each mapper class needs a public
        // no-arg constructor.
        val contractMapper = contractMapperAnnotation?.value?.java?.getConstructor()?.newInstance()

        try {
            val dataGetFunction = contractKeyAnnotation?.key?.let { bundle.get(it, field.type, field, contractMapper) }
            if (contractKeyAnnotation != null && dataGetFunction != null) {
                field.set(dataHolder, dataGetFunction)
            }
        } catch (e: java.lang.IllegalArgumentException) {
            logger.e("Bundle parsing error -> ${e.message} for ${field.name}")
            // A failed non-mandatory field is skipped and keeps whatever value the constructor
            // gave it.
            if (contractKeyAnnotation?.isMandatory == true) {
                // The data which defined mandatory flag is failed to assign to proper field. Return null
                return null
            }
        }
    }

    return dataHolder
}
