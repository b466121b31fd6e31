package com.lordedex.android;

/**
 * A connected IOIO board as the LED service knows it: its Bluetooth address and name, and the
 * length of the strip it drives.
 */
public class BluetoothDevice2 {
    private final String address;
    private final String name;
    private final int lightCount;
    boolean connected;

    public BluetoothDevice2(String address, String name, int lightCount, boolean connected) {
        this.address = address;
        this.name = name;
        this.lightCount = lightCount;
        this.connected = connected;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getLightCount() {
        return lightCount;
    }
}
