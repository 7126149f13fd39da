/*
 * Broadcast receiver with no logic of its own: it passes each received context and intent straight
 * to a BroadcastHandler, so the handling code need not subclass BroadcastReceiver.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.handler.BroadcastHandler;

public final class ReceiverForwarder extends BroadcastReceiver {
    public final BroadcastHandler delegate;

    public ReceiverForwarder(BroadcastHandler delegate) {
        this.delegate = delegate;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        this.delegate.onBroadcast(context, intent);
    }
}
