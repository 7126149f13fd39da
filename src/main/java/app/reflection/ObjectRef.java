/*
 * Mutable one-value holder; toString() gives "null" while element is unset.
 */
package app.reflection;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
    public T element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
