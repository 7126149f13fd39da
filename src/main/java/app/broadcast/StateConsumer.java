/*
 * Callback that receives one state value of type StateT.
 */
package app.broadcast;

public interface StateConsumer<StateT> {
    void accept(StateT state);
}
