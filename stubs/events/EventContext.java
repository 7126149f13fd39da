// Stand-in for the transport context of Google's datatransport runtime as
// app/callbacks/CallbackRouter names it: a key that the scheduler dispatches. Type only.
package events;

public interface EventContext {
}
