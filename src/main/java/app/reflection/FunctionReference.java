/*
 * Base for function references with an arity and extra flag bits. The constructor splits the
 * packed flags, equals() and hashCode() compare references by identity data, and toString() falls
 * back to fixed text when no reflection object is cached.
 */
package app.reflection;

import kotlin.reflect.KCallable;
import app.sequence.KFunction;

import java.util.Objects;

public abstract class FunctionReference extends CallableReferenceBase implements ArityFunction, KFunction {
    public final int arity;
    public final int flags;

    public FunctionReference(
            final int arity,
            final Object receiver,
            final Class owner,
            final String name,
            final String signature,
            final int flags) {
        // Bit 0 of flags marks a top-level owner and the rest are kept shifted. Example: flags 3
        // gives isTopLevel true and this.flags 1.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FunctionReference) {
            FunctionReference other = (FunctionReference) obj;
            // Two references are equal only when their container, name, signature, remaining
            // flags, arity and receiver all match.
            return !CrashReporter.areEqual(getReflected(), other.getReflected()) || !name.equals(other.name) || !signature.equals(other.signature) || flags != other.flags || arity != other.arity || !CrashReporter.areEqual(receiver, other.receiver) ? false : true;
        }
        if (obj instanceof KFunction) {
            KCallable reflected = cachedReflection;
            // Without a reflection runtime the reference stands for itself
            if (reflected == null) {
                Objects.requireNonNull(Reflection.factory);
                cachedReflection = this;
                reflected = this;
            }
            // Any other KFunction decides equality against the cached reflection, which here is
            // this reference itself.
            return obj.equals(reflected);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the container, name and signature, all of which equals() also compares, so
        // equal references hash alike.
        return (((getReflected() == null ? 0 : getReflected().hashCode() * 31) + name.hashCode()) * 31) + signature.hashCode();
    }

    @Override
    public String toString() {
        KCallable reflected = cachedReflection;
        // Without a reflection runtime the reference stands for itself
        if (reflected == null) {
            Objects.requireNonNull(Reflection.factory);
            cachedReflection = this;
            reflected = this;
        }
        // A cached reflection object other than this supplies its own text; otherwise the name
        // picks constructor or function wording.
        if (reflected != this) {
            return reflected.toString();
        } else if ("<init>".equals(name)) {
            return "constructor (Kotlin reflection is not available)";
        }
        return "function " + name + " (Kotlin reflection is not available)";
    }
}
