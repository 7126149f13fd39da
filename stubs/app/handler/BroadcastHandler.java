// Stand-in for the broadcast callback of Play Core's state-listener registry (Play Core 1.x, not
// served here), for the copy in app/broadcast: receives what ReceiverForwarder gets.
package app.handler;

import android.content.Context;
import android.content.Intent;

public interface BroadcastHandler {
    void onBroadcast(Context context, Intent intent);
}
