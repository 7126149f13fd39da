/*
 * Handles two taps on the detail screen that leave it for another screen. Code 0 opens the Flutter
 * statistics route on a cached engine, passing the theme, language, dark-mode flag and goal id as
 * extras. Any other code opens the goal detail screen with the goal id, the title and the whole
 * days since the last reset. That second branch needs a loaded goal and a set binding. With no
 * goal loaded, it reports an exception instead of navigating.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.schema.DetailActivityBinding;
import app.viewmodel.DetailViewModel;
import tech.torbevik.countview.CountUpView;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.architecture.ui.flutter.CustomFlutterActivity;
import tech.torbevik.dws.app.architecture.ui.goaldetail.GoalDetailActivity;

public final class DetailNavigationClickListener implements View.OnClickListener {
    public final int action;
    public final DetailActivity activity;

    public DetailNavigationClickListener(DetailActivity detailActivity, int action) {
        this.action = action;
        this.activity = detailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DetailActivity detailActivity = this.activity;
                List<String> list = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity, "this$0");
                Log.e("MainActivity", ">>>>>> Calling CustomFlutterActivity");
                Objects.requireNonNull(CustomFlutterActivity.Companion);
                // Opens the statistics screen on the cached Flutter engine
                Intent flutterIntent =
                        new Intent(detailActivity, CustomFlutterActivity.class)
                                .putExtra("cached_engine_id", "AppFlutterEngineId")
                                .putExtra("destroy_engine_with_activity", false)
                                .putExtra("background_mode", "opaque");
                app.reflection.CrashReporter.checkNotNullExpressionValue(flutterIntent, "CustomFlutterActivity\n  …\n            .build(this)");
                flutterIntent.putExtra("route", "/statistics");
                SharedPreferences sharedPreferences =
                        detailActivity.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
                app.reflection.CrashReporter.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                flutterIntent.putExtra(
                        "theme",
                        sharedPreferences.getString("APP_CURRENT_THEME", "Default"));
                String string = detailActivity.getResources().getString(R.string.current_lang);
                app.reflection.CrashReporter.checkNotNullExpressionValue(string, "resources.getString(R.string.current_lang)");
                // Locale.ROOT makes the upper-casing ignore the device language. For example, "id"
                // becomes "ID" even on a Turkish device, where the locale rules would produce a
                // dotted capital I.
                String upperCase = string.toUpperCase(Locale.ROOT);
                app.reflection.CrashReporter.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                flutterIntent.putExtra("localization", upperCase);
                // Dark mode is read from the default preferences rather than DWS_PREFS, under the
                // key held in pref_dark_mode_id, and is false when unset.
                flutterIntent.putExtra(
                        "darkModeON",
                        PreferenceManager.getDefaultSharedPreferences(detailActivity)
                                .getBoolean(detailActivity.getString(R.string.pref_dark_mode_id), false));
                // The JSON is built by string concatenation, so the id is always quoted. A goalId
                // of 42 gives {"goalId": "42"}.
                flutterIntent.putExtra(
                        "params", "{\"goalId\": \"" + detailActivity.goalId + "\"}");
                detailActivity.startActivity(flutterIntent);
                // The fade only replaces the default transition because it is called right after
                // startActivity.
                detailActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            default:
                DetailActivity detailActivity2 = this.activity;
                List<String> list2 = DetailActivity.productIds;
                app.reflection.CrashReporter.checkNotNullParameter(detailActivity2, "this$0");
                DetailViewModel detailViewModel = detailActivity2.detailViewModel;
                if (detailViewModel == null) {
                    app.reflection.CrashReporter.throwUninitializedProperty("detailViewModel");
                    throw null;
                }
                if (detailViewModel.hasGoal()) {
                    // Stops the static counter updates before leaving, the same way the purchase
                    // branch in DetailClickListener does.
                    CountUpView.updateCounter = false;
                    Boolean bool = Boolean.FALSE;
                    Log.e("DWS", app.reflection.CrashReporter.concatToString("Update counter = ", bool));
                    Date time = Calendar.getInstance().getTime();
                    app.reflection.CrashReporter.checkNotNullExpressionValue(time, "getInstance().time");
                    // -1 is sent for a paused goal and no day count is computed. Otherwise the
                    // elapsed milliseconds since lastResetDate are truncated to whole days, so 36
                    // hours gives 1.
                    int daysInProgress = -1;
                    if (!detailActivity2.paused) {
                        daysInProgress =
                                (int)
                                        TimeUnit.DAYS.convert(
                                                time.getTime() - detailActivity2.lastResetDate.getTime(),
                                                TimeUnit.MILLISECONDS);
                    }
                    Intent detailIntent = new Intent(detailActivity2, GoalDetailActivity.class);
                    detailIntent.putExtra("GoalId", detailActivity2.goalId);
                    detailIntent.putExtra("DaysInProgress", daysInProgress);
                    DetailActivityBinding detailActivityBinding = detailActivity2.binding;
                    // The title is read from the subtitle label on screen, so it is whatever that
                    // view shows at tap time.
                    if (detailActivityBinding != null) {
                        detailIntent.putExtra(
                                "GoalTitle",
                                detailActivityBinding.content.lblSubTitle.getText().toString());
                        detailActivity2.startActivity(detailIntent);
                        return;
                    } else {
                        app.reflection.CrashReporter.throwUninitializedProperty("binding");
                        throw null;
                    }
                }
                // Reached only when no goal is loaded: the tap is reported and nothing opens.
                app.reflection.CrashReporter.reporter.reportException(new Exception("Model is not loaded to go to Detail screen."));
                return;
        }
    }
}
