/*
 * Collects settings for two reporting channels and, on start, publishes an SdkConfig through
 * SdkHolder for EventTracker to read. The setters change the builder's own ChannelConfig objects,
 * and start builds new ChannelConfig instances from them for the published config. start also
 * fills the shared SessionStore, GlobalConfig, ContextProvider and ContextStore singletons, but
 * only where each has no context yet, and initializes the EventDispatcher at that point.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Objects;

import channel.ChannelConfig;
import channel.ConfigPair;
import channel.GlobalConfig;
import common.Defaults;
import domain.DomainUtils;
import event.EventDispatcher;
import provider.ContextProvider;
import sdk.SdkConfig;
import store.ContextStore;
import store.SessionStore;
import whitelist.DomainWhitelist;

public class SdkBuilder {
    public Context context;
    public ChannelConfig primaryConfig;
    public ChannelConfig secondaryConfig;
    public String appKey;

    /**
     * Keeps only the application context. With a null context the field stays null and start does
     * nothing.
     */
    public SdkBuilder(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.primaryConfig = new ChannelConfig();
        this.secondaryConfig = new ChannelConfig();
    }

    /**
     * Each deprecated setter applies the same flag to both channels.
     */
    @Deprecated
    public SdkBuilder setDebugMode(boolean enabled) {
        this.primaryConfig.options.debugMode = enabled;
        this.secondaryConfig.options.debugMode = enabled;
        return this;
    }

    @Deprecated
    public SdkBuilder setLogEnabled(boolean enabled) {
        this.primaryConfig.options.logEnabled = enabled;
        this.secondaryConfig.options.logEnabled = enabled;
        return this;
    }

    @Deprecated
    public SdkBuilder setReportEnabled(boolean enabled) {
        this.primaryConfig.options.reportEnabled = enabled;
        this.secondaryConfig.options.reportEnabled = enabled;
        return this;
    }

    /**
     * Channel 0 sets the primary domain, channel 1 the secondary, and any other channel is
     * ignored. A rejected url is stored as an empty string, which clears any earlier domain. An
     * empty whitelist also rejects every url, because the loop never runs.
     */
    public SdkBuilder setDomain(int channel, String url) {
        int defaultValue = Defaults.defaultValue;
        String[] whitelist = DomainWhitelist.domains;
        int length = whitelist.length;
        int index = 0;
        boolean matched = false;
        // The url is kept only if its host, or a subdomain of its root domain, is whitelisted
        while (index < length) {
            String allowedDomain = whitelist[index];
            String host;
            // The host is worked out again for every whitelist entry. An empty url gives an empty
            // host, which never matches.
            if (TextUtils.isEmpty(url)) {
                host = url;
            } else {
                host = null;
                try {
                    // isNetworkUrl accepts http and https, and the "http:" test then excludes
                    // plain http. Only https urls yield a host.
                    if (URLUtil.isNetworkUrl(url) && !url.toLowerCase(Locale.US).startsWith("http:")) {
                        host = new URI(url).getHost();
                    }
                } catch (URISyntaxException e) {
                    e.getMessage();
                }
            }

            matched = false;
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(allowedDomain)) {
                String rootDomain = host;
                if (!TextUtils.isEmpty(host)) {
                    String[] split = host.split("\\.");
                    // A single-label host such as "localhost" gets an empty root domain and is
                    // rejected.
                    if (split.length < 2) {
                        rootDomain = "";
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(split[split.length - 2]);
                        // The loop runs only once, joining the last two labels: "a.b.example.com"
                        // gives "example.com".
                        for (int offset = 1; offset < 2; offset++) {
                            stringBuffer.append(".");
                            stringBuffer.append(split[split.length - 2 + offset]);
                        }
                        rootDomain = stringBuffer.toString();
                    }
                }
                if (!TextUtils.isEmpty(rootDomain)) {
                    if (allowedDomain.equals(DomainUtils.getInstance().normalize(host))) {
                        matched = true;
                    } else if (allowedDomain.equals(DomainUtils.getInstance().normalize(rootDomain))) {
                        try {
                            // A subdomain is accepted only if the part before the root domain ends
                            // with a dot and holds only letters, digits, dots and hyphens. For
                            // "api.example.com" the prefix is "api.", which passes.
                            matched = host.substring(0, host.length() - rootDomain.length()).endsWith(".") && host.substring(0, host.length() - rootDomain.length()).matches("^[A-Za-z0-9.-]+$");
                        } catch (IndexOutOfBoundsException e2) {
                            e2.getMessage();
                            matched = false;
                        } catch (Exception e3) {
                            e3.getMessage();
                            matched = false;
                        }
                    } else {
                        matched = false;
                    }
                } else {
                    matched = false;
                }
            }
            if (!matched) {
                index++;
            } else {
                break;
            }
        }
        if (!matched) {
            url = "";
        }
        if (channel == 0) {
            this.primaryConfig.domain = url;
            return this;
        } else if (channel != 1) {
            return this;
        } else {
            this.secondaryConfig.domain = url;
            return this;
        }
    }

    public void start() {
        if (this.context == null) {
            return;
        }
        // EventTracker passes this config's tag to every dispatch.
        SdkConfig sdkConfig = new SdkConfig("_hms_config_tag", 4);
        ChannelConfig primaryCopy = new ChannelConfig(this.primaryConfig);
        ((ConfigPair) sdkConfig.configPair).primary = primaryCopy;
        ChannelConfig secondaryCopy = new ChannelConfig(this.secondaryConfig);
        ((ConfigPair) sdkConfig.configPair).secondary = secondaryCopy;

        SessionStore sessionStore = SessionStore.getInstance();
        Context appContext = this.context;
        Objects.requireNonNull(sessionStore);
        boolean firstInit = false;
        // The lock makes sure only the first caller to find the session context empty sets it. The
        // global settings and ContextProvider are then filled only on that first initialization.
        synchronized (SessionStore.lock) {
            if (sessionStore.context == null) {
                sessionStore.context = appContext;
                firstInit = true;
            }
        }
        if (firstInit) {
            GlobalConfig.getInstance().settings.context = sessionStore.context;
            GlobalConfig.getInstance().settings.packageName = appContext.getPackageName();
            ContextProvider contextProvider = ContextProvider.getInstance();
            if (contextProvider.context == null) {
                contextProvider.context = appContext;
            }
        }

        ContextStore contextStore = ContextStore.getInstance();
        Context storeContext = this.context;
        // The dispatcher is initialized only when the store first receives a context, so repeated
        // start calls don't initialize it again.
        synchronized (contextStore.lock) {
            if (contextStore.context == null) {
                contextStore.context = storeContext;
                EventDispatcher.getInstance().initialize(storeContext);
            }
        }
        // The config is published after the stores are set up. EventTracker only sees it through
        // SdkHolder if its own field is still null.
        SdkHolder.instance.config = sdkConfig;
        // appKey is passed as it stands, which is null if the field was never assigned.
        SessionStore.getInstance().setAppKey(this.appKey);
    }
}
