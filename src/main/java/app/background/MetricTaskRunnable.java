package app.background;

import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

import db.ResultWrapper;

// Runs one of several deferred tasks, selected by kind.
public final class MetricTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MetricTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Kind 0 behaves the same as in MetricRunnable. Every kind other than 0 or 1 posts a
        // TraceMetric, so second must hold one.
        switch (kind) {
            case 0:
                ((QueryDelegate) this.first).delegate.onQuery(((ResultWrapper) this.second).getSql(),
                        ((ProductListHolder) this.third).items);
                return;
            case 1:
                GaugeManager.b((GaugeManager) this.first, (String) this.second,
                        (ApplicationProcessState) this.third);
                return;
            default:
                TransportManager.f((TransportManager) this.first, (TraceMetric) this.second,
                        (ApplicationProcessState) this.third);
        }
    }
}
