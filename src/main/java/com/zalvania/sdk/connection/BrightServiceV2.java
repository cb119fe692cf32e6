/*
 * Exposes a connected beacon's GATT characteristics through the BluetoothService interface.
 * processGattServices caches the relevant characteristics by UUID, and every getter decodes fields
 * from the cached byte values. A write goes through beforeCharacteristicWrite, which registers a
 * callback and returns the cached characteristic. onCharacteristicWrite then re-caches the written
 * characteristic and reports success or failure to that callback. The OAD service and version
 * characteristic used depend on whether the beacon's hardware type counts as Base1, and getters
 * return null or 0 only where they check for a missing value.
 */
package com.zalvania.sdk.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.Utils;
import com.zalvania.sdk.utils.BRTBeacons;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Values are decoded big-endian and unsigned. The power-and-interval value holds mode-high at
 * index 0, the mode byte at 1, TX power at 2 and measured power at 3, then two-byte advertising,
 * battery, temperature and light intervals at 4, 6, 8 and 10. The UUID value holds 16 proximity
 * UUID bytes, then major at 16 and minor at 18.
 */
@SuppressLint("NewApi")
public class BrightServiceV2 implements BluetoothService {
    /**
     * Cache keyed by characteristic UUID. An entry can map to null when a discovered service lacks
     * that characteristic, so containsKey alone does not mean a usable characteristic.
     */
    private final HashMap<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    /**
     * Holds one pending callback per UUID. Registering again for the same UUID before the write
     * completes replaces the earlier callback, which is then never called.
     */
    private final HashMap<UUID, WriteCallback> writeCallbacks = new HashMap<>();
    /**
     * Supplies the MAC address and the hardware type that picks between the BrightUuid and
     * BrightUuidV2 OAD characteristics.
     */
    private ZalvaNia beacon;

    public BrightServiceV2(ZalvaNia beacon) {
        this.beacon = beacon;
    }

    /**
     * Drops the key (auth seed) characteristic so that lists of available characteristics do not
     * include it. The list is changed in place and returned.
     */
    private List<BluetoothGattCharacteristic> withoutAuthSeed(List<BluetoothGattCharacteristic> list) {
        list.remove(getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID));
        return list;
    }

    @Override
    public BluetoothGattCharacteristic beforeCharacteristicWrite(UUID charactUUID, WriteCallback callback) {
        // The callback is stored even when the characteristic is not cached and null is returned,
        // so it waits for a completion on that UUID.
        writeCallbacks.put(charactUUID, callback);
        if (!characteristics.containsKey(charactUUID)) {
            return null;
        }
        return characteristics.get(charactUUID);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        // Removing the callback first means each callback fires at most once. Caching the
        // characteristic afterwards makes later getters decode the value just written, whether or
        // not the write succeeded.
        WriteCallback callback = writeCallbacks.remove(characteristic.getUuid());
        characteristics.put(characteristic.getUuid(), characteristic);
        if (callback == null)
            return;
        if (status == BluetoothGatt.GATT_SUCCESS)
            callback.onSuccess();
        else {
            L.w("Failed to write characteristic " + characteristic.getUuid() + ",status:" + status);
            callback.onError(new BRTThrowable(characteristic.getUuid().toString(), status));
        }
    }

    @Override
    public int getAdvMode() {
        int mode = 0;
        BluetoothGattCharacteristic ptCharact = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        // Expects this characteristic to be cached with a value of at least two bytes.
        byte[] data = ptCharact.getValue();
        // 广播模式由模式字节的第2~4位决定
        int B2bit2 = (data[1] & 0x04);
        int B2bit3 = (data[1] & 0x08);
        int B2bit4 = (data[1] & 0x10);

        // Bits 0x04, 0x08 and 0x10 are tested together. For example, mode byte 0x14 has 0x04 and
        // 0x10 set but not 0x08, giving mode 2, while 0x0C gives mode 5 whatever 0x10 holds.
        if (B2bit2 == 0 && B2bit3 == 0) {
            mode = 0;
        } else if (B2bit2 != 0 && B2bit3 == 0 && B2bit4 == 0) {
            mode = 1;
        } else if (B2bit2 != 0 && B2bit3 == 0 && B2bit4 != 0) {
            mode = 2;
        } else if (B2bit2 == 0 && B2bit3 != 0 && B2bit4 == 0) {
            mode = 3;
        } else if (B2bit2 == 0 && B2bit3 != 0 && B2bit4 != 0) {
            mode = 4;
        } else if (B2bit2 != 0 && B2bit3 != 0) {
            mode = 5;
        } else {
            mode = 0;
        }
        return mode;
    }

    @Override
    public int getAdvertisingIntervalMillis() {
        // Example: bytes 4 and 5 of 0x01 0xF4 give 500 through byte2Int.
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return byte2Int(new byte[]{bs[4], bs[5]}); //两个字节广播间隔
    }

    @Override
    public byte[] getAdvertisingIntervalMillisAsBytes() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return new byte[]{bs[4], bs[5]};
    }

    public BluetoothGattCharacteristic getAuthSeedCharacteristic() {
        return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
    }

    @Override
    public int getAutoSleepEnable() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        // The bit is masked but not shifted, so this returns 0 or 2, not 0 or 1.
        return (bs[1] & 0x02);
    }

    @Override
    public Collection<BluetoothGattCharacteristic> getAvailableCharacteristics() {
        List<BluetoothGattCharacteristic> list = new ArrayList<>(characteristics.values());
        // Removes every null entry left by characteristics missing from the discovered services.
        list.removeAll(Collections.singleton(null));
        return withoutAuthSeed(list);
    }

    @Override
    public int getBattery() {
        // Sensor byte 0 is the battery level, read unsigned, so 0 to 255.
        return byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[0]});
    }

    @Override
    public int getBatteryIntervalMillis() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return byte2Int(new byte[]{bs[6], bs[7]}); //两个字节电量间隔
    }

    @Override
    public byte[] getBatteryIntervalMillisAsBytes() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return new byte[]{bs[6], bs[7]};
    }

    @Override
    public void getBatteryNow(BluetoothGatt gatt) {
        // Only starts a read of the sensor characteristic, the same one getTemperatureNow reads.
        // Nothing is returned, and the getters keep decoding whatever value the cached
        // characteristic holds.
        BluetoothGattCharacteristic ptCharact = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
        if (ptCharact != null) {
            gatt.readCharacteristic(ptCharact);
        }
    }

    @Override
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID uuid) {
        // Returns null both for UUIDs never cached and for those cached as null.
        if (!characteristics.containsKey(uuid)) {
            return null;
        }
        return characteristics.get(uuid);
    }

    @Override
    public int getFirmwareNum() {
        byte[] bsVer = getVer();
        if (bsVer == null) return 0;
        // Version bytes 2 and 3 form a big-endian number. Masking after the shift stops a negative
        // byte 2 from filling the high bits: 0x80 0x01 gives 32768 | 1 = 32769.
        return ((bsVer[2] << 8) & 0xFF00) | (bsVer[3] & 0xFF);
    }

    @Override
    public int getHardwareType() {
        byte[] bsVer = getVer();
        if (bsVer == null) return 0;

        // Same decoding on bytes 0 and 1, so 0x01 0x02 gives 258.
        return ((bsVer[0] << 8) & 0xFF00) | (bsVer[1] & 0xFF);
    }

    public String getHardwareTypeVer() {
        byte[] bsVer = getVer();
        if (bsVer == null) return null;
        // Same two bytes as getHardwareType, shown as four upper-case hex digits, such as "0102".
        return String.format("%02X%02X", bsVer[0], bsVer[1]);
    }

    @Override
    public Integer getLED() {
        // Always reports 0 without reading any characteristic.
        return 0;
    }

    @Override
    public int getLightIntervalMillis() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return byte2Int(new byte[]{bs[10], bs[11]}); //两个字节光照间隔
    }

    @Override
    public byte[] getLightIntervalMillisAsBytes() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return new byte[]{bs[10], bs[11]};
    }

    @Override
    public String getMacAddress() {
        // Null when no beacon was supplied.
        return beacon == null ? null : beacon.getMacAddress();
    }

    @Override
    public Integer getMajor() {
        byte[] bMajor = new byte[2];
        // Major is bytes 16 and 17 of the UUID characteristic value.
        System.arraycopy(getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID), 16, bMajor, 0, 2);

        return byte2Int(bMajor);
    }

    @Override
    public byte[] getMajorAsBytes() {
        byte[] bMajor = new byte[2];
        System.arraycopy(getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID), 16, bMajor, 0, 2);
        return bMajor;
    }

    @Override
    public Integer getMeasuredPower() {
        // Subtracting 256 from the unsigned byte gives the negative form, so 0xC5 (197) becomes
        // -59 and a zero byte gives -256.
        return byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[3]}) - 256;
    }

    @Override
    public byte[] getMeasuredPowerAsBytes() {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[3]};
    }

    @Override
    public Integer getMinor() {
        byte[] bminor = new byte[2];
        // Minor is bytes 18 and 19, directly after major.
        System.arraycopy(getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID), 18, bminor, 0, 2);

        return byte2Int(bminor);
    }

    @Override
    public byte[] getMinorAsBytes() {
        byte[] bminor = new byte[2];
        System.arraycopy(getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID), 18, bminor, 0, 2);

        return bminor;
    }

    @Override
    public byte getModeByte() {
        return getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[1];
    }

    @Override
    public byte getModeHigh() {
        return getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[0];
    }

    @Override
    public String getName() {
        String name = byte2Str(getValue(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
        // Decoded with the platform default charset and trimmed before Util.MatchCode. A missing
        // characteristic gives null.
        if (name != null)
            return Util.MatchCode(name.trim());
        return name;
    }

    @Override
    public Integer getPMode() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        // The lowest bit of the mode byte, so 0 or 1.
        return (bs[1] & 0x01);
    }

    @Override
    public Integer getTXPower() {
        // The TX power byte is read unsigned, 0 to 255, without the subtraction used for measured
        // power.
        return byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[2]});
    }

    @Override
    public byte[] getTXPowerAsBytes() {
        return new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID)[2]};
    }

    @Override
    public int getTemperature() {
        // The byte is read unsigned, so 0x19 gives 25, and any raw value above 100 is returned as
        // 100.
        int ret = byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[1]});//保证 返回温度  -40≤C0≤100
        ret = (ret < -40) ? -40 : ret;
        ret = (ret > 100) ? 100 : ret;
        return ret;
    }

    @Override
    public int getTemperatureIntervalMillis() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return byte2Int(new byte[]{bs[8], bs[9]}); //两个字节温度间隔
    }

    @Override
    public byte[] getTemperatureIntervalMillisAsBytes() {
        byte[] bs = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
        return new byte[]{bs[8], bs[9]};
    }

    @Override
    public void getTemperatureNow(BluetoothGatt gatt) {
        BluetoothGattCharacteristic ptCharact = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
        if (ptCharact != null) {
            gatt.readCharacteristic(ptCharact);
        }
    }

    @Override
    public String getUUID() {
        byte[] rawb = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        String uuid = null;
        // Needs at least 16 bytes, otherwise returns null. The result is 32 upper-case hex digits
        // with no dashes.
        if (rawb != null && rawb.length >= 16) {
            byte[] uuidBytes = new byte[16];
            System.arraycopy(rawb, 0, uuidBytes, 0, 16);
            String hex = byte2HexStr(uuidBytes);
            if (hex != null)
                uuid = hex.toUpperCase();
        }
        return uuid;
    }

    public BluetoothGattCharacteristic getUUIDCharacteristic() {
        return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
    }

    @Override
    public String getUidorUrl() {
        byte[] rawb = getValue(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID);
        // Requires more than 18 bytes so that index 18 exists.
        if (rawb != null && rawb.length > 18) {
            // 第18个字节为有效数据长度
            int len = (rawb[18] & 0xFF);
            // Any declared length up to the array length is accepted. For example, a length byte
            // of 10 copies bytes 0 to 9 into the array passed to Utils.encodedUrl.
            if (len > rawb.length) {
                return null;
            }
            byte[] url = new byte[len];
            System.arraycopy(rawb, 0, url, 0, len);
            return Utils.encodedUrl(url);
        }
        return null;
    }

    @Override
    public byte[] getUuidAsBytes() {
        byte[] value = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
        byte[] uuid = new byte[16];
        // Copies the first 16 bytes without the length check that getUUID makes.
        System.arraycopy(value, 0, uuid, 0, 16);
        return uuid;
    }

    @Override
    public byte[] getValue(UUID charactUUID) {
        // Null when the characteristic is not cached. Otherwise returns the value it currently
        // holds, which can be null if it was never read.
        if (getBluetoothGattCharacteristic(charactUUID) == null) {
            return null;
        }
        return getBluetoothGattCharacteristic(charactUUID).getValue();
    }

    @Override
    public byte[] getVer() {
        // The choice follows the beacon object's hardware type, matching the characteristics that
        // processGattServices cached for that same type.
        if (BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType()))
            return getValue(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID);
        else
            return getValue(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
    }

    @Override
    public String getVersion() {
        byte[] bsVer = getVer();
        String version = null;
        if (bsVer == null) return version;

        // Values shorter than four bytes are returned as hex of all their bytes, so 01 02 gives
        // "0102".
        if (bsVer.length < 4) {
            StringBuffer sbVer = new StringBuffer();
            for (int i = 0; i < bsVer.length; i++) {
                sbVer.append(String.format("%02X", bsVer[i]));
            }
            return sbVer.toString();
        }

        int hardware = getHardwareType();
        int build = ((bsVer[2] & 0xFF) << 8) | (bsVer[3] & 0xFF);

        // Base1 hardware stores the build as number times two plus a variant bit. Bytes 01 02 00
        // 07 give build 7 and "0102-3B", while other hardware gives "0102-7". The hardware here
        // comes from the version bytes, not from the beacon object as in getVer.
        if (BRTBeacons.isBrightBeaconBase1(hardware))
            version = String.format("%02X%02X-%d%s", bsVer[0], bsVer[1], build / 2, (build % 2 == 0 ? "A" : "B"));
        else
            version = String.format("%02X%02X-%d", bsVer[0], bsVer[1], build);
        return version;
    }

    private static String byte2HexStr(byte[] b) {
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length);
        for (byte aB : b) {
            // %02X pads each byte to two upper-case hex digits, so 0x0A becomes "0A".
            sb.append(String.format("%02X", aB));
        }
        return sb.toString();
    }

    /**
     * Big-endian and unsigned for one to three bytes. Four bytes can give a negative int, bytes
     * past the fourth are ignored, and null or empty input gives 0.
     */
    private static int byte2Int(byte[] bs) {
        if (bs == null) {
            return 0;
        }
        if (bs.length == 1) {
            return (bs[0] & 0xFF);
        } else if (bs.length == 2) {
            return (((bs[0] & 0xFF) << 8) | (bs[1] & 0xFF));
        } else if (bs.length == 3) {
            return (((bs[0] & 0xFF) << 16) | ((bs[1] & 0xFF) << 8) | (bs[2] & 0xFF));
        } else if (bs.length >= 4) {
            return (((bs[0] & 0xFF) << 24) | ((bs[1] & 0xFF) << 16) | ((bs[2] & 0xFF) << 8) | (bs[3] & 0xFF));
        }
        return 0;
    }

    private static int str2Int(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        try {
            // Parses as hexadecimal, so "1F" gives 31. Empty input or a parse failure gives 0.
            return Integer.valueOf(str, 16);
        } catch (Exception e) {
            L.e("BrightService ReadCharacteristics str2Int");
        }
        return 0;
    }

    private String byte2Str(byte[] bs) {
        if (bs != null) {
            // Uses the platform default charset.
            return new String(bs);
        }
        return null;
    }

    @Override
    public void processGattServices(BluetoothGatt gatt) {

        // The hardware type decides which OAD service UUID is looked up, BrightUuid for Base1 and
        // BrightUuidV2 otherwise.
        final BluetoothGattService pBService = gatt.getService(BrightUuidV2.RBL_IBSERVICE_SERVICE__UUID);
        BluetoothGattService boadService;
        if (BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType()))
            boadService = gatt.getService(BrightUuid.BRT_OAD_SERVICE_UUID);
        else
            boadService = gatt.getService(BrightUuidV2.BRT_OAD_SERVICE_UUID);
        // Each known characteristic is put even if getCharacteristic returns null. In that case
        // hasCharacteristic reports true while getBluetoothGattCharacteristic returns null.
        if (pBService != null) {
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID));
            characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID, pBService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID));
        }
        if (boadService != null) {
            // Base1 hardware also caches a separate version characteristic, which getVer reads.
            // Other hardware has getVer read the V2 notify characteristic instead.
            if (BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())) {
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID, boadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID, boadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
                characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID, boadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID));
            } else {
                characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID, boadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
                characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID, boadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
            }
        }

    }

    @Override
    public void update(BluetoothGattCharacteristic ptCharacteristic) {
        // Replaces any cached entry with the same UUID, so the next getter decodes this
        // characteristic's value.
        characteristics.put(ptCharacteristic.getUuid(), ptCharacteristic);
    }

    @Override
    public boolean hasCharacteristic(UUID uuid) {
        // True even when the cached entry is null.
        return characteristics.containsKey(uuid);
    }

    @Override
    public boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic c) {
        return c.getUuid().equals(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
    }

    public boolean isUpdateCharacteristic(BluetoothGattCharacteristic pCharacteristic) {
        // Compares only with the BrightUuidV2 block UUID.
        return pCharacteristic.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID);
    }

    public boolean isNotifyCharacteristic(BluetoothGattCharacteristic pCharacteristic) {
        // Compares only with the BrightUuidV2 notify UUID.
        return pCharacteristic.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
    }
}
