/*
 * Holds what identifies a callable reference: its receiver, owner class, name, signature and
 * whether it is top-level. getReflected() turns the owner into a reflection container. A top-level
 * owner becomes a PackageReference with an empty module name, any other owner becomes a KClass,
 * and a null owner gives null.
 */
package app.reflection;

import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PackageReference;

import java.io.Serializable;
import java.util.Objects;

public abstract class CallableReferenceBase implements KCallable, Serializable {

    /**
     * Shared sentinel meaning no bound receiver, kept separate from a receiver that is null.
     */
    public static class NoReceiver implements Serializable {
        public static final NoReceiver NO_RECEIVER = new NoReceiver();
    }

    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    /**
     * Transient, so it is not serialized; FunctionReference fills it lazily.
     */
    public transient KCallable cachedReflection;

    public CallableReferenceBase(
            final Object receiver,
            final Class owner,
            final String name,
            final String signature,
            final boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public KDeclarationContainer getReflected() {
        Class owner = this.owner;
        if (owner == null) {
            return null;
        }
        if (isTopLevel) {
            Objects.requireNonNull(Reflection.factory);
            return new PackageReference(owner, "");
        }
        return Reflection.createKotlinClass(owner);
    }
}
