package com.zalvania.sdk.connection;

import java.util.UUID;

/**
 * The beacon's configuration service and its characteristics, and the firmware-update (OAD)
 * service of the newer hardware. The device's own numbers are not known here: these are
 * placeholders, each distinct, that a beacon built for the tests offers.
 */
public class BrightUuidV2 {
    public static final UUID RBL_IBSERVICE_SERVICE__UUID = UUID.fromString("7a1c0000-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_UUID_UUID = UUID.fromString("7a1c0001-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_NAME_UUID = UUID.fromString("7a1c0002-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_KEY_UUID = UUID.fromString("7a1c0003-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_SENSOR_UUID = UUID.fromString("7a1c0004-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID = UUID.fromString("7a1c0005-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID RBL_CHARACTERISTIC_DEFAULT_UUID = UUID.fromString("7a1c0006-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_SERVICE_UUID = UUID.fromString("7a1c1000-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("7a1c1001-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("7a1c1002-5b3e-4f2a-9d10-3c6e8b2f4a01");
}
