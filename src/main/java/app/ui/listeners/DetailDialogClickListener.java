/*
 * Handles the buttons of the detail screen's dialogs and picks one of six actions from the integer
 * code fixed at construction. Each branch logs a view_item analytics event whose item_name names
 * the button, unless the device reports that it is in the test lab. A failure while logging is
 * only printed. Codes 0 and 1 only log, and code 0 also dismisses the dialog. Code 2 runs
 * DetailRollbackTask on BackgroundExecutor and observes its result. Code 3 marks the app as rated
 * and opens its store page, code 4 opens notification settings, and any other code opens the
 * purchase screen.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.concurrent.BackgroundExecutor;
import app.viewmodel.DetailRollbackTask;
import app.viewmodel.DetailViewModel;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity;

public final class DetailDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value outside 0 to 4, negatives included, reaches the purchase branch.
     */
    public final int action;
    public final DetailActivity activity;

    public DetailDialogClickListener(DetailActivity detailActivity, int action) {
        this.action = action;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                Context context = this.activity;
                List<String> list = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(context, "this$0");
                try {
                    String string =
                            Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
                    // A null setting means the device is outside the test lab, so the event is
                    // logged.
                    boolean outsideTestLab = string == null || !string.equals("true");
                    if (outsideTestLab) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_Cancelled");
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal comes after the try block, so the dialog closes even when analytics
                // fails.
                dialog.dismiss();
                return;
            case 1:
                Context context2 = this.activity;
                List<String> list2 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(context2, "this$0");
                try {
                    String string2 =
                            Settings.System.getString(context2.getContentResolver(), "firebase.test.lab");
                    boolean outsideTestLab = string2 == null || !string2.equals("true");
                    if (outsideTestLab) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_ShareApp_Cancelled");
                        FirebaseAnalytics.getInstance(context2).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike code 0, this branch does not call dismiss on the dialog itself.
                    return;
                }
                return;
            case 2:
                DetailActivity detailActivity = this.activity;
                List<String> list3 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                DetailViewModel detailViewModel = detailActivity.detailViewModel;
                if (detailViewModel == null) {
                    app.reflection.CrashReporter.throwUninitializedProperty("detailViewModel");
                    throw null;
                }
                // The task gets this LiveData to report into. Observing with the activity as
                // lifecycle owner delivers the value only while the activity is at least started,
                // and removes the observer when the activity is destroyed.
                androidx.lifecycle.MutableLiveData result = new androidx.lifecycle.MutableLiveData<>();
                BackgroundExecutor.execute(new DetailRollbackTask(detailViewModel, result));
                // Attaching the observer after the task has started still catches its result,
                // because LiveData hands its latest value to an observer when it becomes active.
                result.observe(detailActivity, new DetailActivityObserver(detailActivity, 2));
                try {
                    String string3 =
                            Settings.System.getString(
                                    detailActivity.getContentResolver(), "firebase.test.lab");
                    // This event is logged right away, without waiting for the rollback task to
                    // finish.
                    if (string3 == null || !string3.equals("true")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_RollbackReset");
                        FirebaseAnalytics.getInstance(detailActivity).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                DetailActivity detailActivity2 = this.activity;
                List<String> list4 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity2, "this$0");
                try {
                    String string4 =
                            Settings.System.getString(
                                    detailActivity2.getContentResolver(), "firebase.test.lab");
                    boolean outsideTestLab = string4 == null || !string4.equals("true");
                    if (outsideTestLab) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_RATE_OK");
                        FirebaseAnalytics.getInstance(detailActivity2).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // APP_WAS_RATED is written to the private DWS_PREFS file before the store opens.
                // Because commit writes synchronously, the flag is stored even if starting the
                // store activity then throws.
                SharedPreferences sharedPreferences =
                        detailActivity2.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
                app.reflection.CrashReporter.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                app.reflection.CrashReporter.checkNotNullExpressionValue(editorEdit, "settings.edit()");
                editorEdit.putBoolean("APP_WAS_RATED", true);
                editorEdit.commit();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=tech.torbevik.dws"));
                // Pinning the intent to the Play Store package keeps the https link from opening
                // in a browser or chooser. If that package has no matching activity, startActivity
                // throws ActivityNotFoundException.
                rateIntent.setPackage("com.android.vending");
                detailActivity2.startActivity(rateIntent);
                dialog.dismiss();
                return;
            case 4:
                DetailActivity detailActivity3 = this.activity;
                List<String> list5 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity3, "this$0");
                try {
                    String string5 =
                            Settings.System.getString(
                                    detailActivity3.getContentResolver(), "firebase.test.lab");
                    if (string5 == null || !string5.equals("true")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_TurnOnNotifications_OK");
                        FirebaseAnalytics.getInstance(detailActivity3).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From API 26 the app's own notification settings page exists and takes the
                // package in the APP_PACKAGE extra. Older versions fall back to the general app
                // details page.
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent settingsIntent = new Intent();
                    settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", detailActivity3.getPackageName());
                    detailActivity3.startActivity(settingsIntent);
                    return;
                }
                Intent detailsIntent = new Intent();
                detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The app details page is addressed by a package: URI. For example, a package name
                // of tech.torbevik.dws gives package:tech.torbevik.dws.
                detailsIntent.setData(Uri.parse(app.reflection.CrashReporter.concatToString("package:", detailActivity3.getPackageName())));
                detailActivity3.startActivity(detailsIntent);
                return;
            default:
                DetailActivity detailActivity4 = this.activity;
                List<String> list6 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity4, "this$0");
                try {
                    String string6 =
                            Settings.System.getString(
                                    detailActivity4.getContentResolver(), "firebase.test.lab");
                    boolean outsideTestLab = string6 == null || !string6.equals("true");
                    if (outsideTestLab) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "ACTION_PROPackNeeded_OK");
                        FirebaseAnalytics.getInstance(detailActivity4).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is closed before the purchase screen starts, so it does not stay
                // behind that screen.
                dialog.dismiss();
                Intent purchaseIntent = new Intent(detailActivity4.getBaseContext(), PurchaseActivity.class);
                purchaseIntent.putExtra("Origin", "Detail_Reset");
                detailActivity4.startActivity(purchaseIntent);
                return;
        }
    }
}
