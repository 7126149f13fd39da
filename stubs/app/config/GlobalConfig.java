// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copies in
// app/database/dao and app/channel: the process-wide client info and the named config groups.
package app.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GlobalConfig {
    public static final class ClientInfo {
        public Context context;
        public String appName;
        public String defaultAppName;
        public String appKey;
        public String serialNumber;
        public String imei;
        public String emuiVersion;
        public String udid;
    }

    public static final class Group {
        public final Map<String, ChannelConfig> channels = new HashMap<>();

        public ChannelConfig getChannel(String type) {
            return channels.get(type);
        }
    }

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final ClientInfo clientInfo = new ClientInfo();
    public final Map<String, Group> groups = new HashMap<>();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public Group getGroup(String name) {
        return groups.get(name);
    }
}
