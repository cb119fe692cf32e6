/*
 * Checks BrightServiceV2 against Robolectric's GATT. connect builds a config service with fixed
 * characteristic bytes beside a given OAD service. It routes the callback's reads to update and
 * its writes to onCharacteristicWrite, then has the service process the discovered services. The
 * tests check the decoded configuration, the refresh of sensor readings and how writes are
 * reported. The callback reads the service field only when it fires, so the field may be assigned
 * after the callback is set.
 */
package com.zalvania.sdk.connection;

import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The beacon is Robolectric's GATT, its services holding the beacon's bytes. */
@RunWith(RobolectricTestRunner.class)
public class BrightServiceV2Test {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private final BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(ShadowBluetoothDevice.newInstance(MAC));
    private final BluetoothGattService config = new BluetoothGattService(BrightUuidV2.RBL_IBSERVICE_SERVICE__UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    /**
     * Outcomes of write callbacks, in the order they arrive.
     */
    private final List<String> written = new ArrayList<>();
    private BrightServiceV2 service;

    /**
     * Ints are cast to bytes here, so callers can write 0xE2 or 'L' without casts.
     */
    private static BluetoothGattCharacteristic add(BluetoothGattService svc, UUID uuid, int... bytes) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, PROPERTY_READ | PROPERTY_WRITE, PERMISSION_READ | PERMISSION_WRITE);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        c.setValue(value);
        svc.addCharacteristic(c);
        return c;
    }

    /** A beacon with the given OAD service; the GATT callbacks pass reads and writes on, as the connection does. */
    private void connect(int hardwareType, BluetoothGattService oad) {
        // The first 16 bytes are the proximity UUID, which getUUID returns as hex. Then come major
        // 0x2711 = 10001 and minor 0x0005 = 5, both big-endian.
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID, 0xE2, 0xC5, 0x6D, 0xB5, 0xDF, 0xFB, 0x48, 0xD2,
                0xB0, 0x60, 0xD0, 0xF5, 0xA7, 0x10, 0x96, 0xE0, 0x27, 0x11, 0x00, 0x05);
        // The name is zero-padded, and getName returns "Lobby" without the trailing zeros.
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID, 'L', 'o', 'b', 'b', 'y', 0, 0, 0);
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID, 1, 2, 3, 4);
        // Battery 80, temperature 25.
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID, 80, 25);
        // The read test expects TX power 4 and measured power -59, which is 0xC5 taken as a signed
        // byte. It also expects advertising 0x01F4 = 500 ms, battery 0x0BB8 = 3000 ms, temperature
        // 0x07D0 = 2000 ms and light 0x03E8 = 1000 ms. From the mode bytes it expects advMode 2,
        // pMode 1 and auto-sleep 2.
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID, 0x01, 0x17, 0x04, 0xC5, 0x01, 0xF4, 0x0B, 0xB8, 0x07, 0xD0, 0x03, 0xE8);
        add(config, BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID, 0x00, 'b', 'e', 'a', 'c', 'o', 'n', 0x07, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8);
        // Both services must be registered before discoverServices, or processGattServices would
        // find nothing.
        shadowOf(gatt).addDiscoverableService(config);
        shadowOf(gatt).addDiscoverableService(oad);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                service.update(c);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                service.onCharacteristicWrite(c, status);
            }
        });
        // Discovery runs before processGattServices, so the GATT already lists both services.
        gatt.discoverServices();
        service = new BrightServiceV2(new ZalvaNia(MAC, hardwareType));
        service.processGattServices(gatt);
    }

    private void connectV2() {
        BluetoothGattService oad = new BluetoothGattService(BrightUuidV2.BRT_OAD_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Hardware 0x0603 and build 0x012C = 300 give the version "0603-300".
        add(oad, BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID, 0x06, 0x03, 0x01, 0x2C);
        connect(0x0603, oad);
    }

    /**
     * Logs "<name> ok" or "<name> <message>" into written, so one list shows both how many reports
     * came and what they said.
     */
    private WriteCallback record(String name) {
        return new WriteCallback() {
            @Override
            public void onSuccess() {
                written.add(name + " ok");
            }

            @Override
            public void onError(BRTThrowable throwable) {
                written.add(name + " " + throwable.getMessage());
            }
        };
    }

    @Test
    public void readsTheBeaconsConfiguration() {
        connectV2();
        assertEquals("E2C56DB5DFFB48D2B060D0F5A71096E0", service.getUUID());
        assertEquals(10001, (int) service.getMajor());
        assertEquals(5, (int) service.getMinor());
        assertEquals(4, (int) service.getTXPower());
        assertEquals(-59, (int) service.getMeasuredPower());
        assertEquals(500, service.getAdvertisingIntervalMillis());
        assertEquals(3000, service.getBatteryIntervalMillis());
        assertEquals(2000, service.getTemperatureIntervalMillis());
        assertEquals(1000, service.getLightIntervalMillis());
        assertEquals(2, service.getAdvMode());
        assertEquals(1, (int) service.getPMode());
        assertEquals(2, service.getAutoSleepEnable());
        assertEquals("Lobby", service.getName());
        assertEquals(80, service.getBattery());
        assertEquals(25, service.getTemperature());
        assertEquals("0603-300", service.getVersion());
        assertEquals(0x0603, service.getHardwareType());
        assertEquals("http://www.beacon.com", service.getUidorUrl());
        assertEquals(MAC, service.getMacAddress());
        // The block characteristic is missing and the auth key is kept out.
        assertEquals(6, service.getAvailableCharacteristics().size());
        assertFalse(service.getAvailableCharacteristics().contains(service.getAuthSeedCharacteristic()));
        assertTrue(service.hasCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
    }

    /** The first hardware family keeps its version in a characteristic of its own, and counts builds in halves. */
    @Test
    public void firstHardwareFamilyReadsItsOwnVersionCharacteristic() {
        BluetoothGattService oad = new BluetoothGattService(BrightUuid.BRT_OAD_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(oad, BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID, 0x05, 0x01, 0x00, 0x07);
        connect(0x0501, oad);
        // From the version characteristic 05 01 00 07 the service reports "0501-3B", with "0501"
        // as the hardware part.
        assertEquals("0501-3B", service.getVersion());
        assertEquals("0501", service.getHardwareTypeVer());
    }

    /** The advertising mode is bits 2-4 of the mode byte. */
    @Test
    public void advertisingModeFromTheModeBits() {
        connectV2();
        // Pairs of mode byte and expected advMode. The byte is written straight into the
        // characteristic's value array, so getAdvMode must read the current bytes on every call.
        int[][] modes = {{0x10, 0}, {0x04, 1}, {0x08, 3}, {0x18, 4}, {0x1C, 5}};
        for (int[] mode : modes) {
            service.getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID).getValue()[1] = (byte) mode[0];
            assertEquals(mode[1], service.getAdvMode());
        }
    }

    /** The beacon measures anew; the read goes to the sensor characteristic, and a temperature over 100 is capped. */
    @Test
    public void refreshesBatteryAndTemperature() {
        connectV2();
        // 0xFF must read as 255, not as -1, for the cap to bring it to 100.
        config.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID).setValue(new byte[]{79, (byte) 0xFF});
        // The shadow read fires onCharacteristicRead, and through it update, before getBatteryNow
        // returns, so the new values can be checked at once.
        service.getBatteryNow(gatt);
        // getLatestReadBytes shows that the read went to the sensor characteristic.
        assertArrayEquals(new byte[]{79, (byte) 0xFF}, shadowOf(gatt).getLatestReadBytes());
        assertEquals(79, service.getBattery());
        assertEquals(100, service.getTemperature());
        config.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID).setValue(new byte[]{78, 30});
        service.getTemperatureNow(gatt);
        assertArrayEquals(new byte[]{78, 30}, shadowOf(gatt).getLatestReadBytes());
        assertEquals(30, service.getTemperature());
    }

    @Test
    public void writeIsReportedOnceAsSuccessOrAsErrorWithItsStatus() {
        connectV2();
        // Registers the callback for this UUID and returns the characteristic to fill and write.
        BluetoothGattCharacteristic name = service.beforeCharacteristicWrite(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID, record("name"));
        name.setValue("Hall");
        // The shadow write fires onCharacteristicWrite with success, recording "name ok", and
        // getName then reads the new value.
        assertTrue(gatt.writeCharacteristic(name));
        assertEquals("Hall", service.getName());
        BluetoothGattCharacteristic key = service.beforeCharacteristicWrite(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID, record("key"));
        assertTrue(service.isAuthSeedCharacteristic(key));
        // GATT_WRITE_NOT_PERMITTED is status 3, which is reported as an error. The later success
        // adds no entry, so each write is reported once.
        service.onCharacteristicWrite(key, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        service.onCharacteristicWrite(key, BluetoothGatt.GATT_SUCCESS);
        assertEquals(List.of("name ok", "key Characteristic " + BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID + " failed, status 3"), written);
        // A UUID the beacon lacks gives null, and its callback is never recorded.
        assertNull(service.beforeCharacteristicWrite(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID, record("block")));
    }
}
