// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: a process-wide Context slot.
package provider;

import android.content.Context;

public final class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();

    public Context context;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }
}
