/*
 * Handles button clicks from several of the detail screen's dialogs, with one branch for each
 * type. Most branches record an analytics "view_item" event that names the action. The event is
 * skipped when the system setting marking a Firebase Test Lab run reads "true", and any exception
 * is swallowed so that logging never blocks the click. Beyond logging, one branch stores in shared
 * preferences when the rate prompt was postponed, one opens the app's store page, and the last
 * sets a process-wide counter-update flag.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.reflection.CrashReporter;
import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;

public final class DetailChoiceListener implements DialogInterface.OnClickListener {
    // Selects which of the detail screen's dialogs this listener serves
    public final int type;
    /**
     * Context used for settings lookups, analytics, preferences and starting activities.
     */
    public final DetailActivity activity;

    public DetailChoiceListener(DetailActivity detailActivity, int type) {
        this.type = type;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Types 0 and 3 only log a cancel event, and type 4 or any higher value falls to the
        // default branch.
        switch (this.type) {
            case 0:
                DetailActivity detailActivity = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                try {
                    // The event is skipped only when the setting reads exactly "true"; in every
                    // other case it is logged.
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_RollbackReset_Cancelled");
                        FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    // Any failure in the settings lookup or in analytics is printed and ignored,
                    // and the branch still returns normally.
                    e.printStackTrace();
                }
                return;
            case 1:
                DetailActivity detailActivity2 = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity2, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity2.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("item_name", "ACTION_RATE_Later");
                        FirebaseAnalytics.getInstance(detailActivity2).logEvent("view_item", bundle2);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Remember when the rate dialog was postponed
                Date time = Calendar.getInstance().getTime();
                // The timestamp has millisecond precision and uses the device's default locale, so
                // any code that reads this key back must parse it with the same pattern and
                // locale.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(time);
                CrashReporter.checkNotNullExpressionValue(format, "currentDateString");
                SharedPreferences sharedPreferences = detailActivity2.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
                CrashReporter.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                CrashReporter.checkNotNullExpressionValue(editor, "settings.edit()");
                editor.putString("LAST_RATE_DIALOG_NOTIFICATION_DATE", format);
                // commit writes synchronously on the click thread and its boolean result is
                // ignored. The dialog is dismissed only after the write has been attempted.
                editor.commit();
                dialog.dismiss();
                return;
            case 2:
                DetailActivity detailActivity3 = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity3, "this$0");
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=tech.torbevik.dws"));
                // Pinning the intent to the store app's package sends the view action straight to
                // that app instead of letting the system choose a handler.
                intent.setPackage("com.android.vending");
                detailActivity3.startActivity(intent);
                return;
            case 3:
                DetailActivity detailActivity4 = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity4, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity4.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("item_name", "ACTION_TurnOnNotifications_Cancelled");
                        FirebaseAnalytics.getInstance(detailActivity4).logEvent("view_item", bundle3);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            default:
                DetailActivity detailActivity5 = this.activity;
                CrashReporter.checkNotNullParameter(detailActivity5, "this$0");
                try {
                    if (!CrashReporter.areEqual("true", Settings.System.getString(detailActivity5.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics.getInstance(detailActivity5).logEvent("view_item", bundle4);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                dialog.dismiss();
                // Static field on CountUpView, so it is shared by every instance in the process.
                // It is set only after this dialog has been dismissed.
                CountUpView.updateCounter = true;
                Log.e("DWS", CrashReporter.concatToString("Update counter = ", Boolean.TRUE));
                return;
        }
    }
}
