// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: an instance's tag and channel configs; a channel is on once its config is set.
package sdk;

import channel.ConfigPair;

public final class SdkConfig {
    public Object tag;
    public Object configPair = new ConfigPair();

    public SdkConfig(String tag, int version) {
        this.tag = tag;
    }

    public boolean isChannelEnabled(int channel) {
        ConfigPair pair = (ConfigPair) configPair;
        return channel == 0 ? pair.primary != null : channel == 1 && pair.secondary != null;
    }
}
