// Stand-in for the value source of Google's datatransport runtime as app/callbacks/CallbackRouter
// (kind 1) names it: what it holds, handed out on request.
package persistence;

public interface ValueSource {
    Object get();
}
