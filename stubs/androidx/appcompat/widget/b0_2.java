// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), under the
// obfuscated name app/database/dao/DeviceIdentifier imports: a device id with its kind and id mode.
package androidx.appcompat.widget;

import app.device.DeviceIdType;

public final class b0_2 {
    public final DeviceIdType type;
    public final String id;
    public final int mode;

    public b0_2(DeviceIdType type, String id, int mode) {
        this.type = type;
        this.id = id;
        this.mode = mode;
    }
}
