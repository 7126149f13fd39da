/*
 * Stateless listener that dismisses its dialog for any button clicked.
 */
package app.ui.listeners;

import android.content.DialogInterface;


public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Single instance created when the class loads and shared by every dialog that uses it.
     */
    public static final DismissDialogListener2 instance;

    static {
        DismissDialogListener2 dismissDialogListener = new DismissDialogListener2();
        instance = dismissDialogListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
