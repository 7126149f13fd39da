package snackbar.animation;

/**
 * Keeps no state between runs, so each run repeats the same call.
 */
public class DismissRunnable implements Runnable {

    public final com.google.android.material.snackbar.e_2 snackbar;

    public DismissRunnable(com.google.android.material.snackbar.e_2 snackbar){
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        // Hides the bar with event code 3
        this.snackbar.a.d(3);
    }
}
