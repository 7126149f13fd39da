package app.background;

import androidx.sqlite.db.SupportSQLiteQuery;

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
        // Kind 0 behaves the same as in MetricRunnable.
        switch (kind) {
            case 0:
                ((QueryDelegate) this.first).delegate.onQuery(((SupportSQLiteQuery) this.second).getSql(),
                        ((BindArgsHolder) this.third).bindArgs);
                return;
        }
    }
}
