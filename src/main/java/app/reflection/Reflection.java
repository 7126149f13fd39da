/*
 * Picks the reflection factory once, at class load.
 */
package app.reflection;

import app.sequence.Sequence;

import java.util.Objects;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class Reflection {
    public static final ReflectionFactory factory;
    public static final Sequence[] emptyKClasses;

    /**
     * Always wraps the class in a ClassReference; the check only needs the factory to be set.
     */
    public static KClass createKotlinClass(Class javaClass) {
        Objects.requireNonNull(factory);
        return new ClassReference(javaClass);
    }

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            // When that class is absent or cannot be created or cast, the error is swallowed and
            // the plain ReflectionFactory below is used.
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException ignored) {
        } catch (InstantiationException | IllegalAccessException ignored) {
        }
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
        // Shared zero-length array, so callers need not allocate empty ones.
        emptyKClasses = new Sequence[0];
    }
}
