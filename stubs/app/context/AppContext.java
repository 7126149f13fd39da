// Stand-in for the HiAnalytics SDK's static Context holder (Huawei's repository, not served here),
// for the copy in app/storage: get() gives the Context last set, or null.
package app.context;

import android.content.Context;

public final class AppContext {
    private static Context context;

    public static Context get() {
        return context;
    }
}
