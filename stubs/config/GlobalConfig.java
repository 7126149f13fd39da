// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for
// app/channel/AppDataSource: the process-wide config that caches the app's channel.
package config;

public final class GlobalConfig {
    public static final class Config {
        public String channel = "";
    }

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final Config config = new Config();

    public static GlobalConfig instance() {
        return INSTANCE;
    }
}
