package app.background;

import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;

import db.ResultWrapper;
import io.flutter.plugin.platform.i_2$a;

// Runs one of several deferred tasks, selected by kind.
public final class MetricRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MetricRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Each kind expects specific types in first, second and third, and a mismatch fails only
        // when run. Any kind other than 0, 1 or 2 takes the default call.
        switch (kind) {
            case 0:
                ((QueryDelegate) this.first).delegate.onQuery(((ResultWrapper) this.second).getSql(),
                        ((ProductListHolder) this.third).items);
                return;
            case 1:
                GaugeManager.a((GaugeManager) this.first, (String) this.second,
                        (ApplicationProcessState) this.third);
                return;
            case 2:
                TransportManager.a((TransportManager) this.first, (GaugeMetric) this.second,
                        (ApplicationProcessState) this.third);
                return;
            default:
                // The default call expects a Runnable in third.
                i_2$a.a((i_2$a) this.first, (io.flutter.plugin.platform.k_2) this.second, (Runnable) this.third);
        }
    }
}
