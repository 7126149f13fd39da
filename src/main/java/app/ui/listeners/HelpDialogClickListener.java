/*
 * Click handler for the help screen's two dialog buttons, chosen by mode. Mode 0 logs an analytics
 * event and shows the welcome message dialog built from an inflated layout; any other mode shows a
 * title-and-message dialog about placing the widget on the home screen. Both dialogs are built
 * through SafeAlertDialogBuilder with a single OK button.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.HelpActivity;

import app.bindings.HelpDialogBinding;
import app.bindings.HelpWelcomeDialogLayout;
import ui.dialog.SafeAlertDialogBuilder;
import app.reflection.CrashReporter;

public final class HelpDialogClickListener implements View.OnClickListener {

    public final int mode;

    public final HelpActivity activity;

    public HelpDialogClickListener(HelpActivity helpActivity, int mode) {
        this.mode = mode;
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                HelpActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                try {
                    // Analytics are skipped when running inside Firebase Test Lab
                    if (!CrashReporter.areEqual("true", Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_Help_WelcomeDialogMessage_Clicked");
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle);
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                HelpWelcomeDialogLayout dialogLayout = HelpWelcomeDialogLayout.inflate(LayoutInflater.from(activity));
                // On API 29 and above the title, body and footer text views get justification mode
                // 1, Layout.JUSTIFICATION_MODE_INTER_WORD; older versions keep default alignment.
                if (Build.VERSION.SDK_INT >= 29) {
                    ((HelpDialogBinding) dialogLayout.viewBinding).titleView.setJustificationMode(1);
                    ((HelpDialogBinding) dialogLayout.viewBinding).bodyView.setJustificationMode(1);
                    ((HelpDialogBinding) dialogLayout.viewBinding).footerView.setJustificationMode(1);
                }
                // The dialog content is the inflated root cast to CoordinatorLayout, and OK is
                // wired to DismissListener.helpDismiss.
                new SafeAlertDialogBuilder(activity).setView((CoordinatorLayout) dialogLayout.root).setPositiveButton(R.string.answer_ok, DismissListener.helpDismiss).show();
                return;
            }
            default: {
                HelpActivity activity = this.activity;
                CrashReporter.checkNotNullParameter(activity, "this$0");
                // The dialog is created first and then shown explicitly; OK uses the shared
                // DismissDialogListener2, which only dismisses.
                AlertDialog dialog = new SafeAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.dialog_title_widget_on_home_screen))
                        .setMessage(activity.getString(R.string.dialog_msg_widget_on_home_screen))
                        .setPositiveButton(activity.getString(R.string.answer_ok), DismissDialogListener2.instance).create();
                CrashReporter.checkNotNullNamed(dialog, "TCSAlertDialogBuilder(th\u2026()\n            }.create()");
                dialog.show();
                return;
            }
        }
    }
}
