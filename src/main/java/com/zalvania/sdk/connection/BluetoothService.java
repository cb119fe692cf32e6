/*
 * Declares the operations on a connected beacon's configuration service. processGattServices takes
 * the services a GATT connection discovered, update takes a characteristic that was read, and the
 * getters hand out settings and readings, several both as a number and as raw bytes. A write is
 * framed by beforeCharacteristicWrite, which takes the WriteCallback that hears the outcome and
 * returns a characteristic, and by onCharacteristicWrite, which carries the status the stack gave.
 */
package com.zalvania.sdk.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Collection;
import java.util.UUID;

/**
 * A connected beacon's configuration service: caches its GATT characteristics and decodes them.
 */
public interface BluetoothService {
    BluetoothGattCharacteristic beforeCharacteristicWrite(UUID charactUUID, WriteCallback callback);
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);
    int getAdvMode();
    int getAdvertisingIntervalMillis();
    byte[] getAdvertisingIntervalMillisAsBytes();
    int getAutoSleepEnable();
    Collection<BluetoothGattCharacteristic> getAvailableCharacteristics();
    int getBattery();
    int getBatteryIntervalMillis();
    byte[] getBatteryIntervalMillisAsBytes();
    void getBatteryNow(BluetoothGatt gatt);
    BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID uuid);
    int getFirmwareNum();
    int getHardwareType();
    Integer getLED();
    int getLightIntervalMillis();
    byte[] getLightIntervalMillisAsBytes();
    String getMacAddress();
    /**
     * Integer rather than int, so an implementation can return null for these values.
     */
    Integer getMajor();
    byte[] getMajorAsBytes();
    Integer getMeasuredPower();
    byte[] getMeasuredPowerAsBytes();
    Integer getMinor();
    byte[] getMinorAsBytes();
    byte getModeByte();
    byte getModeHigh();
    String getName();
    Integer getPMode();
    Integer getTXPower();
    byte[] getTXPowerAsBytes();
    int getTemperature();
    int getTemperatureIntervalMillis();
    byte[] getTemperatureIntervalMillisAsBytes();
    void getTemperatureNow(BluetoothGatt gatt);
    String getUUID();
    String getUidorUrl();
    byte[] getUuidAsBytes();
    byte[] getValue(UUID charactUUID);
    byte[] getVer();
    String getVersion();
    void processGattServices(BluetoothGatt gatt);
    void update(BluetoothGattCharacteristic ptCharacteristic);
    boolean hasCharacteristic(UUID uuid);
    boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic c);
}
