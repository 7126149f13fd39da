// Stand-in for the state singleton of the unidentified library that app/startup/EmptyRunnable
// copies (not served here): one shared instance.
package app.startup;

public final class StartupState {
    public static final StartupState instance = new StartupState();
}
