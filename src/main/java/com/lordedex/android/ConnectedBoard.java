package com.lordedex.android;

/**
 * A connected IOIO board as the LED service knows it: its Bluetooth name and address, in the order
 * IOIOLib's Bluetooth factory hands them, and the length of the strip it drives.
 */
public class ConnectedBoard {
    private final String address;
    private final String name;
    private final int lightCount;
    boolean connected;

    public ConnectedBoard(String name, String address, int lightCount, boolean connected) {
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
