// Stand-in for part of Google's Phenotype flag client (bundled in Play services, not served here), for the library modes of app/flags/FlagProvider: device-protected storage exists from Android N.
package phenotype;

import android.os.Build;

public final class DeviceStorageCheck {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
