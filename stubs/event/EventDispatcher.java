// Stand-in for part of Huawei's HiAnalytics SDK (Huawei's repository, not served here), for the copy in analytics/: no events are sent; each one is written to the log.
package event;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private Context context;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public void dispatch(String tag, int channel, String eventId, JSONObject data) {
        Log.d("EventDispatcher", tag + " [" + channel + "] " + eventId + " " + data);
    }
}
