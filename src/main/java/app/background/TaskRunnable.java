package app.background;

import android.content.Context;

import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.util.Timer;

import java.util.ArrayList;

import channel.ResultHandler;

// Runs one of several deferred tasks, selected by kind.
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind picks both the call and how target and argument are cast, so a mismatched pair
        // throws ClassCastException only when run. Any kind other than 0, 1 or 2 goes to the
        // result callback.
        switch (kind) {
            case 0:
                ((QueryDelegate) this.target).delegate.onQuery((String) this.argument, new ArrayList<>(0));
                return;
            case 1:
                DeviceCacheManager.a((DeviceCacheManager) this.target, (Context) this.argument);
                return;
            case 2:
                CpuGaugeCollector.a((CpuGaugeCollector) this.target, (Timer) this.argument);
                return;
            default:
                ((ResultHandler.ResultCallback) this.target).onResult((String) this.argument);
        }
    }
}
