package com.valbedor.facekey.other;

/**
 * verify type enum: <br>
 * <form>
 * <fieldset>
 * <ul>
 * <li>Normal = 0;</li>
 * <li>Face = 1;</li>
 * <li>DeviceId = 2;</li>
 * </ul>
 * </fieldset>
 * </form>
 */
public enum VerifyType {
    Normal, Face, DeviceId
}
