// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: the session's Context and app key.
package store;

import android.content.Context;

public final class SessionStore {
    public static final Object lock = new Object();
    private static final SessionStore INSTANCE = new SessionStore();

    public Context context;
    public String appKey;

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
