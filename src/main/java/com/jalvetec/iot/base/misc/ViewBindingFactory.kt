/*
 * Creates a ViewBinding by reflection for a class that names its binding type as a generic
 * argument of a superclass. The search walks up the generic superclass chain, checks each
 * parameterized type's arguments for a ViewBinding subclass, and calls that binding's static
 * inflate method. It tries inflate(LayoutInflater, ViewGroup, Boolean) first and falls back to
 * inflate(LayoutInflater, ViewGroup), which cannot honor attachToParent.
 */
package com.jalvetec.iot.base.misc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object ViewBindingFactory {
    /**
     * Shorthand that inflates with no parent and without attaching.
     */
    fun <VB> getVBFormGenericClass(
        formClass: Class<*>,
        layoutInflater: LayoutInflater
    ): VB = getVBFormGenericClass(formClass, layoutInflater, null, false)

    /**
     * 根据泛型反射查找对应的ViewBinding并创建实例
     *
     * formClass 要查找泛型的类
     *
     * layoutInflater 参数
     *
     * parent 参数
     *
     * attachToParent 参数
     *
     *
     */
    fun <VB> getVBFormGenericClass(
        formClass: Class<*>,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VB {
        var superTree: Type? = formClass.genericSuperclass
        do {
            // A plain Class carries no type arguments, so the search moves on to its own generic
            // superclass.
            if (superTree is Class<*>) {
                superTree = superTree.genericSuperclass
            }
            (superTree as? ParameterizedType?)?.let {
                it.actualTypeArguments.forEach { actualTypeArgument ->
                    if (actualTypeArgument is Class<*> && ViewBinding::class.java.isAssignableFrom(
                            actualTypeArgument
                        )
                    ) {
                        // The first ViewBinding argument found ends the search; later arguments
                        // and farther ancestors are not checked.
                        getObjForm3Param(
                            actualTypeArgument,
                            layoutInflater,
                            parent,
                            attachToParent
                        )?.let { return it as VB }
                        //如果3参失败尝试两参
                        val objForm2Param = getObjForm2Param(actualTypeArgument, layoutInflater, parent)
                        if (objForm2Param != null) {
                            println("反射viewBinding出现异常,优先从3个参数获取失败,在2个参数的方法获取成功,会导致attachToParent失效")
                        }
                        return objForm2Param as VB
                    }
                }
                // rawType is a Class, so the next pass climbs one level through the branch above;
                // the loop ends when the chain reaches null.
                superTree = it.rawType
            }
        } while (superTree != null)
        // Reached only when no ancestor has a ViewBinding type argument.
        throw Exception("${formClass.name} 未找到ViewBinding泛型")
    }

    private fun getObjForm3Param(
        actualTypeArgument: Class<*>,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): Any? {
        val method = try {
            actualTypeArgument.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            // A missing three-argument inflate returns null so the caller can fall back;
            // exceptions thrown by invoke still propagate.
            return null
        }
        method.isAccessible = true
        // The inflate methods are static, so they are invoked with a null receiver.
        return method.invoke(null, layoutInflater, parent, attachToParent)
    }

    private fun getObjForm2Param(
        actualTypeArgument: Class<*>,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): Any? {
        // Unlike the three-argument lookup, a missing method here throws NoSuchMethodException to
        // the caller.
        val method = actualTypeArgument.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java
        )
        return method.invoke(null, layoutInflater, parent)
    }
}
