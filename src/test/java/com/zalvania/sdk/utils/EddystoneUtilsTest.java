/*
 * Checks EddystoneUtils. It parses UID, URL and telemetry frames out of raw scan records that
 * advert builds, and returns null for short, foreign or absent records. It also checks URL
 * encoding with its refusals and an Eddystone surviving a round trip through a Parcel.
 */
package com.zalvania.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.os.Parcel;

import com.zalvania.sdk.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Adverts are raw bytes as a scanner gets them: flags, the Eddystone service UUID, then its service data. */
@RunWith(RobolectricTestRunner.class)
public class EddystoneUtilsTest {
    private final BluetoothDevice device = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:02");

    /**
     * The 11-byte head holds three AD structures. The flags (length 2, type 0x01, value 0x06) come
     * first, then the 16-bit service UUID list (length 3, type 0x03), then the service data (type
     * 0x16), each UUID little-endian. With 0xAA the UUID is 0xFEAA. The service-data length is
     * frame + 3, covering its type byte and both UUID bytes.
     */
    private static ScanRecord advert(int serviceUuidLow, int... frame) {
        byte[] bytes = new byte[11 + frame.length];
        int[] head = {0x02, 0x01, 0x06, 0x03, 0x03, serviceUuidLow, 0xFE, frame.length + 3, 0x16, serviceUuidLow, 0xFE};
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i < 11 ? head[i] : frame[i - 11]);
        return ScanRecord.parseFromBytes(bytes);
    }

    private static ScanRecord uid(int serviceUuidLow, int length) {
        // A full UID frame: type 0x00, TX power 0xEE, a 10-byte namespace, a 6-byte instance and 2
        // reserved bytes, 20 in all; copyOf cuts it to length.
        int[] frame = {0x00, 0xEE, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0xA0, 0xB1, 0xC2, 0xD3, 0xE4, 0xF5, 0, 0};
        return advert(serviceUuidLow, Arrays.copyOf(frame, length));
    }

    @Test
    public void parsesUidFrame() {
        Eddystone e = EddystoneUtils.parseEddystone(device, -70, uid(0xAA, 20), 0);
        assertEquals("00010203040506070809", e.namespace);
        assertEquals("a0b1c2d3e4f5", e.instance);
        // 0xEE taken as a signed byte is -18; the rssi passed in is returned unchanged.
        assertEquals(-18, e.calibratedTxPower);
        assertEquals(-70, e.rssi);
        assertTrue(e.isUid());
    }

    @Test
    public void refusesShortOrForeignAdverts() {
        // Refused cases: 17 bytes is too short for a UID frame, 0xAB makes the UUID 0xFEAB, and a
        // null record is rejected.
        assertNull(EddystoneUtils.parseEddystone(device, -70, uid(0xAA, 17), 0));
        assertNull(EddystoneUtils.parseEddystone(device, -70, uid(0xAB, 20), 0));
        assertNull(EddystoneUtils.parseEddystone(device, -70, null, 0));
    }

    /** Scheme from the low nibble of the third service-data byte; codes 0-13 expand to domain endings. */
    @Test
    public void parsesUrlFrame() {
        Eddystone e = EddystoneUtils.parseEddystone(device, -60, advert(0xAA, 0x10, 0xEB, 0x01, 'e', 'x', 0x00, 'b', 0x08), 0);
        assertEquals("https://www.ex.com/b.org", e.url);
        assertEquals(-21, e.calibratedTxPower);
        // Scheme nibble 0x0F matches no scheme and yields an empty URL, not an exception.
        assertEquals("", EddystoneUtils.parseEddystone(device, -60, advert(0xAA, 0x10, 0xEB, 0x0F, 'e'), 0).url);
    }

    /** Telemetry values are big-endian: battery mV, temperature in 1/256 degrees, counter, uptime in tenths of a second. */
    @Test
    public void parsesTelemetryFrame() {
        // Traced: battery 0x0BB8 = 3000 mV; temperature 0x18 0x80 = 24 + 128/256 = 24.5; counter
        // 0x00000102 = 258; uptime 0x00008CA0 = 36000 tenths = 3,600,000 ms. The timestamp passed
        // in becomes telemetryLastSeenMillis. A telemetry frame carries no TX power, so the result
        // has 0.
        Eddystone e = EddystoneUtils.parseEddystone(device, -80, advert(0xAA, 0x20, 0x00, 0x0B, 0xB8, 0x18, 0x80,
                0x00, 0x00, 0x01, 0x02, 0x00, 0x00, 0x8C, 0xA0), 1234L);
        assertEquals(new EddystoneTelemetry(3000, 24.5, 258, 3_600_000), e.telemetry);
        assertEquals(1234L, (long) e.telemetryLastSeenMillis);
        assertEquals(0, e.calibratedTxPower);
        // 0xFF80 is signed, -128/256 = -0.5 degrees.
        Eddystone cold = EddystoneUtils.parseEddystone(device, -80, advert(0xAA, 0x20, 0x00, 0x0B, 0xB8, 0xFF, 0x80,
                0x00, 0x00, 0x01, 0x02, 0x00, 0x00, 0x8C, 0xA0), 1234L);
        assertEquals(-0.5, cold.telemetry.temperature, 0);
    }

    /** Slash endings are replaced before bare ones, so ".com/" is one byte; the result decodes back. */
    @Test
    public void encodesUrl() {
        byte[] bytes = EddystoneUtils.urlToBytes("http://www.example.com/");
        assertArrayEquals(new byte[]{0x00, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 0x00}, bytes);
        assertEquals("http://www.example.com/", Utils.encodedUrl(bytes));
        assertArrayEquals(new byte[]{0x03, 'a', '.', 'b', 0x0A}, EddystoneUtils.urlToBytes("https://a.b.net"));
    }

    @Test
    public void refusesUrlsItCannotEncode() {
        assertThrows(IllegalArgumentException.class, () -> EddystoneUtils.urlToBytes("http://www.a-rather-long-name.com"));
        assertThrows(IllegalArgumentException.class, () -> EddystoneUtils.urlToBytes("ftp://example.com"));
        assertThrows(NullPointerException.class, () -> EddystoneUtils.urlToBytes(null));
        assertThrows(IllegalArgumentException.class, () -> EddystoneUtils.urlScheme((byte) 4));
    }

    @Test
    public void eddystoneCrossesAParcel() {
        Eddystone sent = new Eddystone("AA:BB:CC:DD:EE:02", -18, -70, "0001", "a0b1", null, 99L, new EddystoneTelemetry(3000, 24.5, 258, 3_600_000));
        // Writing leaves the Parcel's position at the end, so it is reset to 0 before reading
        // back. The equals and hashCode checks show every field survives, including the null URL
        // and the telemetry.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Eddystone got = Eddystone.CREATOR.createFromParcel(parcel);
        assertEquals(sent, got);
        assertEquals(sent.hashCode(), got.hashCode());
        assertEquals(-18, got.calibratedTxPower);
        assertEquals(-70, got.rssi);
        assertEquals(99L, (long) got.telemetryLastSeenMillis);
        assertEquals(sent.telemetry, got.telemetry);
    }
}
