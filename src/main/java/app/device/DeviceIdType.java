/*
 * Enumerates four device identifier kinds: IMEI, UDID, SN and EMPTY.
 */
package app.device;

public enum DeviceIdType {
    IMEI,
    UDID,
    SN,
    EMPTY,
}
