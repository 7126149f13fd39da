// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: the process-wide settings (application context, package name).
package channel;

import android.content.Context;

public final class GlobalConfig {
    public static final class Settings {
        public Context context;
        public String packageName;
    }

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final Settings settings = new Settings();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }
}
