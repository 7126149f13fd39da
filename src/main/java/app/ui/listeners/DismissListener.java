/*
 * Dialog button listener that closes the dialog it is attached to. Four shared instances exist,
 * and every kind, including any value above 2, does nothing but dismiss.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.goal.CounterViewHolder;

public final class DismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissListener(int id) {
        this.kind = id;
    }

    /**
     * Used as the OK button of the about-screen dialog in ClickHandler.
     */
    public static final DismissListener aboutDismiss = new DismissListener(0);
    public static final DismissListener helpDismiss = new DismissListener(1);
    public static final DismissListener startDismiss = new DismissListener(2);
    public static final DismissListener tutorialDismiss = new DismissListener(3);



    @Override
    public final void onClick(DialogInterface dialog, final int id) {
        // Cases 0 to 2 and the default branch act the same, so adding a kind changes nothing
        // unless a new case is written.
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                int tutorialValue = CounterViewHolder.TYPE_COUNTER;
                dialog.dismiss();
                break;
            }
        }
    }
}
