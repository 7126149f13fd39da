/*
 * Marker type for the Runnables that TaskExecutor.execute accepts; it adds no methods.
 */
package app.executor;

public interface Task extends Runnable {
}
