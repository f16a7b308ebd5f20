/*
 * Extension helpers that call methods and read static fields by name through Java reflection. The
 * invoke helpers turn the KClass types into Java classes and find a public method with exactly
 * that signature on the receiver's runtime class, including inherited ones. They then invoke it on
 * the receiver. Lookup and call failures are printed and turned into false or null. A mismatch
 * between the number of types and values is thrown before the try.
 */
package com.jalvetec.iot.libs.web.compat

import kotlin.reflect.KClass

/**
 * This returns true whenever the call completes, and the method's own return value is discarded.
 */
fun Any.reflectionInvokeOnlyCall(methodName: String, argumentTypes: Array<KClass<out Any>>, argument: Array<Any?>): Boolean {
    if (argumentTypes.size != argument.size) {
        throw IllegalArgumentException("参数数量与传值不一致")
    }
    return try {
        // Int::class.java gives the primitive int type, so it matches int parameters but not
        // Integer ones.
        val parameterTypes = ArrayList<Class<*>>(argumentTypes.size).apply {
            argumentTypes.forEach { add(it.java) }
        }.toTypedArray()
        val method = javaClass.getMethod(methodName, *parameterTypes).apply {
            isAccessible = true
        }
        method.invoke(this, *argument)
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * A null result can mean the method returned null, the method is void, or a failure was caught.
 */
fun Any.reflectionInvokeGet(methodName: String, argumentTypes: Array<KClass<out Any>>, argument: Array<Any?>): Any? {
    if (argumentTypes.size != argument.size) {
        throw IllegalArgumentException("参数数量与传值不一致")
    }
    return try {
        val parameterTypes = ArrayList<Class<*>>(argumentTypes.size).apply {
            argumentTypes.forEach { add(it.java) }
        }.toTypedArray()
        val method = javaClass.getMethod(methodName, *parameterTypes).apply {
            isAccessible = true
        }
        method.invoke(this, *argument)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Any.reflectionInvokeGetNoneParam(methodName: String): Any? {
    return try {
        val method = javaClass.getMethod(methodName).apply {
            isAccessible = true
        }
        method.invoke(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * This reads a field declared on this class itself, not an inherited one, using a null receiver,
 * so only static fields work. Lookup errors are not caught.
 */
fun Class<*>.callStaticProperty(fieldName: String): Any? {
    val field = getDeclaredField(fieldName)
    field.isAccessible = true
    return field.get(null)
}
