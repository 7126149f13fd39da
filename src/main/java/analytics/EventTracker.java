/*
 * Filters analytics events and hands them to the shared EventDispatcher, using the SdkConfig that
 * SdkBuilder.start places in SdkHolder. getConfig copies that holder's config into the static
 * field once it is non-null, so both logging methods return early until start has run. Each method
 * checks the event id's byte length and whether its channel is enabled, builds a JSONObject, and
 * dispatches it with the config's tag.
 */
package analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import event.EventDispatcher;
import sdk.SdkConfig;
import app.storage.StringLengthChecker;
import app.storage.UserUnlockChecker;
import store.ContextStore;

public abstract class EventTracker {
    public static SdkConfig config = null;

    /**
     * Drops the event when there is no config, the user is not unlocked, the channel is neither 0
     * nor 1, eventId fails the 256 byte check, or the channel is disabled.
     */
    public static void logEvent(int channel, String eventId, LinkedHashMap<String, String> constants) {
        if (getConfig() == null) {
            return;
        }
        if (!UserUnlockChecker.instance.isUserUnlocked()) {
            // The device is locked, events can't be reported
            return;
        }
        // Only channels 0 and 1 are reported
        if (channel != 1 && channel != 0) {
            return;
        }
        SdkConfig sdkConfig = config;
        Objects.requireNonNull(sdkConfig);
        if (!StringLengthChecker.checkByteLengthParamValid("eventId", eventId, 256)
                || !sdkConfig.isChannelEnabled(channel)) {
            return;
        }

        // Bad constants are dropped but the event is still sent with an empty JSON object. This
        // happens for a null or empty map, a single entry keyed "constants" or "_constants", more
        // than 2048 entries, or a toString longer than 204800 characters. For example, a map with
        // 3000 entries is reported as {}.
        boolean needClone = true;
        if (constants == null || constants.size() == 0) {
            needClone = false;
        } else if (constants.size() == 1
                && (constants.get("constants") != null
                || constants.get("_constants") != null)) {
            needClone = false;
        } else if (constants.size() > 2048 || constants.toString().length() > 204800) {
            constants.size();
            constants.toString().length();
            needClone = false;
        }
        if (!needClone) {
            constants = null;
        }

        ContextStore contextStore = ContextStore.getInstance();
        String tag = (String) sdkConfig.tag;
        Objects.requireNonNull(contextStore);
        JSONObject json = new JSONObject();
        if (constants != null) {
            try {
                for (Map.Entry<String, String> entry : constants.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                // The entries added so far are still reported
            }
        }
        EventDispatcher.getInstance().dispatch(tag, channel, eventId, json);
    }

    /**
     * Always reports on channel 0. A value that fails the 65536 byte check is replaced by an empty
     * string, so the event still goes out.
     */
    @Deprecated
    public static void logLegacyEvent(Context context, String eventId, String value) {
        if (getConfig() == null) {
            return;
        }
        SdkConfig sdkConfig = config;
        Objects.requireNonNull(sdkConfig);
        if (!StringLengthChecker.checkByteLengthParamValid("eventId", eventId, 256)
                || !sdkConfig.isChannelEnabled(0)) {
            return;
        }
        if (!StringLengthChecker.checkByteLengthParamValid("value", value, 65536)) {
            value = "";
        }

        ContextStore instance = ContextStore.getInstance();
        String tag = (String) sdkConfig.tag;
        Objects.requireNonNull(instance);

        JSONObject json = new JSONObject();
        try {
            json.put("_constants", value);
        } catch (JSONException e) {
            // Unlike logEvent, a JSON failure here drops the whole event.
            return;
        }

        EventDispatcher.getInstance().dispatch(tag, 0, eventId, json);
    }

    /**
     * Reads the holder directly rather than the cached field, so this is true as soon as start has
     * run, even before getConfig is first called.
     */
    public static boolean isInitialized(){
        SdkHolder sdkHolder = SdkHolder.instance;
        return sdkHolder.config != null;
    }

    /**
     * Once the field is set it is never refreshed, so a config published by a later start call is
     * not picked up here.
     */
    public static synchronized SdkConfig getConfig() {
        if (config == null) {
            SdkHolder sdkHolder = SdkHolder.instance;
            config = sdkHolder.config;
        }
        return config;
    }
}
