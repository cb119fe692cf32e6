/*
 * Turns Android BLE scan records into Eddystone objects and encodes URLs into a compressed byte
 * form. parseEddystone checks the service UUID and record length, then picks UID, URL or telemetry
 * from the upper four bits of byte 11 and reads fields at fixed offsets of the raw record. The URL
 * path instead decodes the service data through the two static lookup tables built once in the
 * static block. urlToBytes runs the other way, swapping schemes and suffixes for their code bytes.
 */
package com.zalvania.sdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import com.zalvania.sdk.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Utility methods for dealing with Eddystone beacons.
 */
@SuppressLint("NewApi")
public class EddystoneUtils {
    /**
     * Maps codes 0 to 13 to domain suffixes, the first seven ending in a slash and the next seven
     * without one; both encodedUrl and urlToBytes use this one table.
     */
    public static final Map<Byte, String> BYTE_EXPANSIONS;
    private static final ParcelUuid EDDYSTONE_SERVICE_UUID =
            new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));
    public static final Map<Byte, String> URL_SCHEMES;
    /**
     * URL_SCHEMES is an unmodifiable view over this map, not a copy, so any change made here shows
     * through URL_SCHEMES.
     */
    static HashMap<Byte, String> urlSchemes;

    static {
        Map<Byte, String> hashMap = new HashMap<>();
        hashMap.put((byte) 0, ".com/");
        hashMap.put((byte) 1, ".org/");
        hashMap.put((byte) 2, ".edu/");
        hashMap.put((byte) 3, ".net/");
        hashMap.put((byte) 4, ".info/");
        hashMap.put((byte) 5, ".biz/");
        hashMap.put((byte) 6, ".gov/");
        hashMap.put((byte) 7, ".com");
        hashMap.put((byte) 8, ".org");
        hashMap.put((byte) 9, ".edu");
        hashMap.put((byte) 10, ".net");
        hashMap.put((byte) 11, ".info");
        hashMap.put((byte) 12, ".biz");
        hashMap.put((byte) 13, ".gov");
        BYTE_EXPANSIONS = Collections.unmodifiableMap(hashMap);
        urlSchemes = new HashMap<>();
        urlSchemes.put((byte) 0, "http://www.");
        urlSchemes.put((byte) 1, "https://www.");
        urlSchemes.put((byte) 2, "http://");
        urlSchemes.put((byte) 3, "https://");
        URL_SCHEMES = Collections.unmodifiableMap(urlSchemes);
    }

    private static boolean doesStartWithValidScheme(String url) {
        for (String validScheme : URL_SCHEMES.values()) {
            if (url.startsWith(validScheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Partial decoding for the encoded scanned url. Replaces expansions for all the bytes that match a
     * predefined character.
     *
     * @param encodedUrl Encoded url.
     * @param start      Start position at encoded url byte[].
     * @return Partially decoded url, missing only the Scheme.
     */
    public static String encodedUrl(byte[] encodedUrl, int start) {
        StringBuilder sb = new StringBuilder();
        // A byte not found in BYTE_EXPANSIONS is cast straight to a char, so the bytes 'a', 'b', 7
        // give "ab.com".
        for (int i = start; i < encodedUrl.length; i++) {
            String expansion = urlExpansionsForByte(encodedUrl[i]);
            if (expansion != null) {
                sb.append(expansion);
            } else {
                sb.append((char) encodedUrl[i]);
            }
        }
        return sb.toString();
    }

    private static EddystoneTelemetry extractTelemetry(ScanRecord record) {
        int batteryVoltage = unsignedInt16(record.getBytes(), 13);
        // The temperature is signed 8.8 fixed point: bytes 0x18 0x80 give 6272 / 256 = 24.5, and
        // 0xFF 0x80 give -128 / 256 = -0.5.
        double temp = (short) unsignedInt16(record.getBytes(), 15) / 256.0d;
        // The count is widened to long before scaling by 100 so the product cannot overflow int; a
        // raw value of 5 gives 500 ms.
        long uptime = ((long) signedInt32(record.getBytes(), 21)) * 100;
        return new EddystoneTelemetry(batteryVoltage, temp, signedInt32(record.getBytes(), 17), uptime);
    }

    static boolean isEddystone(ScanRecord record) {
        // Each step checks for null first, so a missing record, UUID list or service data returns
        // false instead of throwing.
        return record != null && record.getServiceUuids() != null && record.getServiceUuids().contains(EDDYSTONE_SERVICE_UUID) && record.getServiceData(EDDYSTONE_SERVICE_UUID) != null;
    }

    private static boolean hasBytes(ScanRecord record, int length) {
        byte[] bytes = record.getBytes();
        return bytes != null && bytes.length >= length;
    }

    static boolean isTelemetryPacket(ScanRecord record) {
        // The upper four bits of byte 11 pick the frame type, 0 for UID, 16 for URL and 32 for
        // telemetry; the 12-byte check keeps index 11 in range.
        return hasBytes(record, 12) && (record.getBytes()[11] & 240) == 32;
    }

    static boolean isUidPacket(ScanRecord record) {
        return hasBytes(record, 12) && (record.getBytes()[11] & 240) == 0;
    }

    static boolean isUrlPacket(ScanRecord record) {
        return hasBytes(record, 12) && (record.getBytes()[11] & 240) == 16;
    }

    public static Eddystone parseEddystone(BluetoothDevice device, int rssi, ScanRecord scanRecord, long telemetryLastSeenMillis) {
        if (!isEddystone(scanRecord)) {
            return null;
        }
        if (!hasBytes(scanRecord, 13)) {
            return null;
        }
        int txPower = scanRecord.getBytes()[12];
        // Twenty-nine bytes are needed because the namespace spans bytes 13 to 22 and the instance
        // bytes 23 to 28, each rendered as hex.
        if (isUidPacket(scanRecord) && hasBytes(scanRecord, 29)) {
            return new Eddystone(device.getAddress(), txPower, rssi, ByteString.of(scanRecord.getBytes(), 13, 10).hex(), ByteString.of(scanRecord.getBytes(), 23, 6).hex(), null, null, null);
        }
        if (isUrlPacket(scanRecord)) {
            return new Eddystone(device.getAddress(), txPower, rssi, null, null, url(scanRecord), null, null);
        }
        if (isTelemetryPacket(scanRecord) && hasBytes(scanRecord, 25)) {
            // The TX power is stored as 0 here and the caller's timestamp is attached; the 25-byte
            // check covers extractTelemetry's reads up to index 24.
            return new Eddystone(device.getAddress(), 0, rssi, null, null, null, telemetryLastSeenMillis, extractTelemetry(scanRecord));
        }
        return null;
    }

    private static int unsignedInt16(byte[] array, int offset) {
        // Big-endian: bytes 0x0B 0xB8 give 11 * 256 + 184 = 3000.
        return unsignedByteToInt(array[offset + 1]) + (unsignedByteToInt(array[offset]) << 8);
    }

    private static int signedInt32(byte[] array, int offset) {
        // The first byte shifted left by 24 lands in the sign bit, so 0xFF 0xFF 0xFF 0xFE gives
        // -2.
        return (unsignedByteToInt(array[offset]) << 24) + (unsignedByteToInt(array[offset + 1]) << 16) + (unsignedByteToInt(array[offset + 2]) << 8) + unsignedByteToInt(array[offset + 3]);
    }

    static String url(ScanRecord scanRecord) {
        byte[] serviceData = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID);
        // Missing or short service data yields an empty string rather than null, as does an
        // unknown scheme code below.
        if (serviceData == null || serviceData.length < 3) {
            return "";
        }
        byte schemePrefix = (byte) (serviceData[2] & 15);
        if (!URL_SCHEMES.containsKey(schemePrefix)) {
            return "";
        }
        return urlScheme(schemePrefix) + encodedUrl(serviceData, 3);
    }

    private static String urlExpansionsForByte(byte b) {
        return BYTE_EXPANSIONS.get(b);
    }

    public static String urlScheme(byte schemePrefix) {
        Preconditions.checkArgument(URL_SCHEMES.containsKey(schemePrefix), String.format("Unknown url scheme, byte: %X", schemePrefix));
        return URL_SCHEMES.get(schemePrefix);
    }

    public static byte[] urlToBytes(String url) {
        Preconditions.checkNotNull(url, "Url cannot be null");
        Preconditions.checkArgument(doesStartWithValidScheme(url), "URL needs to start with " + URL_SCHEMES.values());
        for (Map.Entry<Byte, String> entry : URL_SCHEMES.entrySet()) {
            if (url.startsWith(entry.getValue())) {
                url = url.replace(entry.getValue(), String.valueOf((char) entry.getKey().byteValue()));
            }
        }
        for (Map.Entry<Byte, String> entry : BYTE_EXPANSIONS.entrySet()) {
            url = url.replace(entry.getValue(), String.valueOf((char) entry.getKey().byteValue()));
        }
        Preconditions.checkArgument(url.length() <= 17, "URL cannot be bigger than 17 bytes.");
        byte[] bytes = new byte[url.length()];
        int i = 0;
        while (i < url.length()) {
            bytes[i] = (byte) url.charAt(i);
            i++;
        }
        return bytes;
    }

    private static int unsignedByteToInt(byte b) {
        // Masking with 255 maps a signed byte into 0 to 255, so -1 reads as 255.
        return b & 255;
    }
}
