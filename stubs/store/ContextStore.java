// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: a process-wide Context slot guarded by its lock.
package store;

import android.content.Context;

public final class ContextStore {
    private static final ContextStore INSTANCE = new ContextStore();

    public final Object lock = new Object();
    public Context context;

    public static ContextStore getInstance() {
        return INSTANCE;
    }
}
