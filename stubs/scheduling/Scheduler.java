// Stand-in for the work initializer of Google's datatransport runtime as
// app/callbacks/CallbackRouter names it: its store of pending contexts and the executor that
// dispatches each of them. Only the members called.
package scheduling;

import events.EventContext;

public final class Scheduler {
    public interface Store {
        Iterable<EventContext> getPendingItems();
    }

    public interface Dispatcher {
        void dispatch(EventContext context, int attempt);
    }

    public final Store store;
    public final Dispatcher executor;

    public Scheduler(Store store, Dispatcher executor) {
        this.store = store;
        this.executor = executor;
    }
}
