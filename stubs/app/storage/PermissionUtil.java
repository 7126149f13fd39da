// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for
// app/database/dao/DeviceIdentifier: whether a permission is denied (no context counts as denied).
package app.storage;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
    public static boolean isPermissionDenied(Context context, String permission) {
        return context == null || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
