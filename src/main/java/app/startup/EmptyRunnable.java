package app.startup;

/**
 * Shared instance. Whichever thread runs it performs StartupState's static initialization.
 */
public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable instance = new EmptyRunnable();

    public final void run() {
        // Reading the static field makes sure StartupState is initialized.
        StartupState state = StartupState.instance;
    }
}
