// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: the configs of channel 0 (primary) and channel 1 (secondary).
package channel;

public final class ConfigPair {
    public ChannelConfig primary;
    public ChannelConfig secondary;
}
