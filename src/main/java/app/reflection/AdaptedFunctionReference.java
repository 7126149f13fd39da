/*
 * Function reference fixed to carry no bound receiver, passing the NO_RECEIVER sentinel up the
 * chain.
 */
package app.reflection;

public abstract class AdaptedFunctionReference extends FunctionReference {
    public AdaptedFunctionReference(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, NoReceiver.NO_RECEIVER, owner, name, signature, flags);
    }
}
