/*
 * Returns whatever a supplied Producer builds; an implementation chooses how and where the
 * Producer runs.
 */
package app.provider;

public interface ResultProvider {
    <T> T fetch(Producer<T> producer);

    public interface Producer<T> {
        T produce();
    }
}
