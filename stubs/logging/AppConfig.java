// Stand-in for a logging configuration of a Google client library (not served here), read by
// FlagProvider.isDebugLoggable: whether logging is on and the tag it logs under.
package logging;

public final class AppConfig {
    private final boolean enabled;
    private final Options options;

    public AppConfig(boolean enabled, String logTag) {
        this.enabled = enabled;
        this.options = new Options(logTag);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Options getOptions() {
        return options;
    }

    public static final class Options {
        private final String logTag;

        public Options(String logTag) {
            this.logTag = logTag;
        }

        public String getLogTag() {
            return logTag;
        }
    }
}
