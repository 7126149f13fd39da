// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: one channel's options and collect domain; the copy constructor takes a snapshot.
package channel;

public final class ChannelConfig {
    public static final class Options {
        public boolean debugMode;
        public boolean logEnabled;
        public boolean reportEnabled;
    }

    public final Options options = new Options();
    public String domain;

    public ChannelConfig() {
    }

    public ChannelConfig(ChannelConfig other) {
        options.debugMode = other.options.debugMode;
        options.logEnabled = other.options.logEnabled;
        options.reportEnabled = other.options.reportEnabled;
        domain = other.domain;
    }
}
