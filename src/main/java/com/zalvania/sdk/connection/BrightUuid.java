package com.zalvania.sdk.connection;

import java.util.UUID;

/**
 * The firmware-update (OAD) service of the first hardware family, which keeps its version in a
 * characteristic of its own. Placeholders as in BrightUuidV2, distinct from those.
 */
public class BrightUuid {
    public static final UUID BRT_OAD_SERVICE_UUID = UUID.fromString("7a1c2000-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("7a1c2001-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("7a1c2002-5b3e-4f2a-9d10-3c6e8b2f4a01");
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = UUID.fromString("7a1c2003-5b3e-4f2a-9d10-3c6e8b2f4a01");
}
