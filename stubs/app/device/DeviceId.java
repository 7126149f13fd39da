// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for
// app/database/dao/DeviceIdentifier: a device id with its kind and id mode.
package app.device;

public final class DeviceId {
    public final DeviceIdType type;
    public final String id;
    public final int mode;

    public DeviceId(DeviceIdType type, String id, int mode) {
        this.type = type;
        this.id = id;
        this.mode = mode;
    }
}
