package app.background;

import java.util.ArrayList;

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
        // throws ClassCastException only when run.
        switch (kind) {
            case 0:
                ((QueryDelegate) this.target).delegate.onQuery((String) this.argument, new ArrayList<>(0));
                return;
        }
    }
}
