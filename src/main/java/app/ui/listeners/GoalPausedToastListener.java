/*
 * Shows a long toast saying the goal is paused and needs a reset, no matter which view was tapped.
 * It uses the activity that Application keeps as current. The shared INSTANCE holds no state, so
 * one object serves every button. Nothing happens when there is no current activity or it is
 * finishing. The toast is posted through runOnUiThread so it runs on the main thread, and a
 * failure to post is logged, not thrown.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.toast.ToastRunnable;
import app.util.enums.EnumLabels;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.Application;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;

public final class GoalPausedToastListener implements View.OnClickListener {
    public static final GoalPausedToastListener INSTANCE = new GoalPausedToastListener();

    @Override
    public final void onClick(View view) {
        List<String> list = DetailActivity.productIds;
        Application application = Application.instance;
        Activity currentActivity = Application.currentActivity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // The static field is read again and checked again before posting, because it can
            // change between the first read and this one.
            Activity toastActivity = Application.currentActivity;
            String string =
                    currentActivity.getResources().getString(R.string.GOAL_PAUSED_NEED_RESET);
            app.reflection.CrashReporter.checkNotNullExpressionValue(string, "activity.resources.getString(resourceId)");
            if (toastActivity != null && !toastActivity.isFinishing()) {
                try {
                    toastActivity.runOnUiThread(new ToastRunnable(toastActivity, string, Toast.LENGTH_LONG));
                } catch (Exception e) {
                    EnumLabels.logError(e, "Error to show toast in main thread (#2): ", "Toaster", e);
                }
            }
        }
    }
}
