/*
 * Pairs a device name with its mac string, and implements Serializable.
 */
package com.jalvetec.transear.api.bean

import java.io.Serializable

data class DeviceBean(val name: String, val mac: String) : Serializable
