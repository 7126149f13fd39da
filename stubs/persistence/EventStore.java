// Stand-in for the event store of Google's datatransport runtime as the copy in
// app/callbacks/CallbackRouter names it (its cursor callback and its metadata entries); that
// library's own store keeps these private. Only the members called.
package persistence;

public interface EventStore {
    interface Handler {
        Object apply(Object argument);
    }

    /** One metadata key/value of an event; the third argument (null at the caller) is unused. */
    final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
