// Stand-in for a logging configuration of a Google client library (not served here), read by
// FlagProvider.isDebugLoggable: whether logging is on and the tag it logs under.
package logging;

public final class AppConfig {
    public boolean enabled;
    public final Options options = new Options();

    public boolean isEnabled() {
        return enabled;
    }

    public Options getOptions() {
        return options;
    }

    public static final class Options {
        public String logTag;

        public String getLogTag() {
            return logTag;
        }
    }
}
