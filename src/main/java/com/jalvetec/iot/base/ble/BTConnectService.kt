/*
 * Base service that tracks a connected Bluetooth audio device: a headset, handsfree unit, car
 * audio, headphones or loudspeaker. A receiver registered in onCreate and unregistered in
 * onDestroy listens for adapter on/off and for ACL connect and disconnect broadcasts. Adapter on
 * runs scanDevice, which stores the first connected audio device in connectDevice. An ACL connect
 * of a connected audio device also sets connectDevice. Both paths end in the subclass's
 * checkDevValidAndPostValue, while adapter off, a scan that finds nothing, or a disconnect of the
 * tracked address calls onDeviceLost.
 */
package com.jalvetec.iot.base.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.permission.PermissionHelper
import com.jalvetec.iot.base.service.BaseService

abstract class BTConnectService : BaseService() {
    private val showNotification = true
    /**
     * Set by scanDevice or by an ACL connect and never cleared here, so after onDeviceLost it
     * still holds the last device.
     */
    protected var connectDevice: BluetoothDevice? = null
    override fun getShowNotification(): Boolean {
        return showNotification
    }

    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(bluetoothReceiver, intentFilter)
    }

    protected abstract fun checkDevValidAndPostValue()

    override fun handleEvent(event: ServiceEvent) {
    }

    private val permissionHelper = PermissionHelper()

    protected fun getPermissionHelper() = permissionHelper

    protected open fun hasPermission() = false


    protected open fun onDeviceLost() {

    }

    private fun onDeviceConnect() {
        println("BLE 调用onDeviceConnect")
        checkDevValidAndPostValue()
    }

    /**
     * True only when the device's address matches a currently connected device that also passes
     * isHeadset. A connected keyboard with a matching address gives false.
     */
    protected fun isConnectDevice(device: BluetoothDevice?): Boolean {
        val devices = BTUtils.getConnectedDevicesV2(baseContext)
        for(item in devices){
            logger("当前已连接的蓝牙: ${devices.indexOf(item)}  ${item.address}")
            if(item.address == device?.address && isHeadset(item)){
                return true
            }
        }
        return false
    }

    /**
     * If any device is connected, checkDevValidAndPostValue runs even when none of them is an
     * audio device, and connectDevice then keeps its previous value. With no connected devices,
     * onDeviceLost runs instead.
     */
    protected fun scanDevice() {
        val devices = BTUtils.getConnectedDevicesV2(baseContext)
        if (devices.isNotEmpty()) {
            println("BLE 调用scanDevice")
            for(device in devices){
                if(isHeadset(device)){
                    connectDevice = device
                    break
                }
            }
            checkDevValidAndPostValue()
        } else {
            onDeviceLost()
        }
    }

    /**
     * Accepts only the audio/video major class and, within it, the five listed device classes. A
     * device with no class is rejected, and so is a microphone-only or a keyboard device.
     */
    private fun isHeadset(device: BluetoothDevice): Boolean {
        val bluetoothDeviceClass = device.bluetoothClass
        if(bluetoothDeviceClass == null){
            return false
        }
        if(bluetoothDeviceClass.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO){
            val deviceClass = bluetoothDeviceClass.deviceClass
            return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER
        }
        return false
    }


    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // ACTION_STATE_CHANGED carries no device extra, so device is null for that action.
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            println("收到蓝牙广播事件 ${intent.action} -- $connectDevice -- $device")
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // Transitional states such as turning on or turning off fall through and are
                    // ignored.
                    when (state) {
                        BluetoothAdapter.STATE_ON -> scanDevice()
                        BluetoothAdapter.STATE_OFF -> onDeviceLost()
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    if (isConnectDevice(device)) {
                        connectDevice = device
                        onDeviceConnect()
                    }
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    // Disconnects of any device other than the tracked one are ignored.
                    if (device?.address == connectDevice?.address) {
                        onDeviceLost()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothReceiver)
    }


}
