/*
 * Finds Bluetooth devices that report a live connection. getConnectedDevicesV2 pools the
 * GATT-connected and bonded devices and passes each address to isConnected, which reads the
 * device's connection flag through reflection. getDeviceName works on its own and picks a display
 * name, preferring the alias. Nothing is cached, so every call queries the system Bluetooth
 * service or the default adapter again.
 */
package com.jalvetec.iot.base.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BTUtils {
    public static Set<BluetoothDevice> getConnectedDevicesV2(Context context){
        Set<BluetoothDevice> connectedDevices = new HashSet<>();
        // Pooling into a set means a device that is both GATT-connected and bonded is checked only
        // once.
        Set<BluetoothDevice> allDevices = new HashSet<>();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        if(devices != null && devices.size() > 0){
            allDevices.addAll(devices);
        }

        // Bonded devices are included because the GATT list only holds devices connected over
        // GATT.
        Set<BluetoothDevice> bondedDevices = bluetoothManager.getAdapter().getBondedDevices();
        if(bondedDevices != null && bondedDevices.size() >0){ allDevices.addAll(bondedDevices);}

        for (BluetoothDevice device : allDevices) {
            // Each pooled device is checked again by its address, so a bonded device that reports
            // no connection is dropped.
            if (isConnected(device.getAddress())){
                System.out.println("设备" + device.getName() + "已连接");
                connectedDevices.add(device);
            }
        }
        return connectedDevices;
    }


    public static String getDeviceName(BluetoothDevice device){
        try {
            String name = device.getAlias();
            if(name == null || name.isEmpty()){
                // This is thrown only to reach the catch below. A null or empty alias therefore
                // falls back to getName, the same as any exception from getAlias.
                throw new RuntimeException("蓝牙设备名称为空");
            }
            return name;
        }catch (Exception e){
            return device.getName();
        }
    }

    public static boolean isConnected(String btAddress){
        // A malformed address returns false before the adapter is used.
        if (!BluetoothAdapter.checkBluetoothAddress(btAddress)) {
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice tempBluetoothDevice = adapter.getRemoteDevice(btAddress);
        boolean isConnected = false;
        try {
            // isConnected() is hidden API, reached through reflection
            Method m = BluetoothDevice.class.getDeclaredMethod("isConnected");
            m.setAccessible(true);
            // Any reflection failure is swallowed, so the method returns false instead of
            // throwing.
            isConnected = (boolean) m.invoke(tempBluetoothDevice);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return isConnected;
    }
}
