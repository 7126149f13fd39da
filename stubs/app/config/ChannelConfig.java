// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copies in
// app/database/dao and app/channel: one channel entry of a config group, with its channel name and value.
package app.config;

public final class ChannelConfig {
    public String channel;
    public ConfigValue value;
}
