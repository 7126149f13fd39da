/*
 * Reacts to the Boolean result of a goal reset by updating the detail activity's record fields,
 * then refreshing everything that depends on them. On true it either clears the record or raises
 * it to the days just counted. It then reschedules the progress notification, redraws the
 * counters, queues widget updates and reschedules notifications. On false it only reports an
 * error. The flag and day count are fixed when the observer is built, so the result arriving later
 * is applied with the values from the start of the reset.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import app.notifications.NotificationScheduler;
import app.util.enums.EnumLabels;
import tech.torbevik.dws.app.architecture.ui.DetailActivity;
import tech.torbevik.dws.app.receivers.ProgressNotificationReceiver;
import tech.torbevik.dws.app.services.NotificationJobIntentService;
import tech.torbevik.dws.app.services.WidgetUpdateJobIntentService;

public final class GoalResetObserver implements Observer {
    public final boolean clearRecord;
    public final int daysInProgress;
    public final DetailActivity activity;

    public GoalResetObserver(boolean clearRecord, int daysInProgress, DetailActivity detailActivity) {
        this.clearRecord = clearRecord;
        this.daysInProgress = daysInProgress;
        this.activity = detailActivity;
    }

    @Override
    public final void onChanged(Object value) {
        boolean clearRecord = this.clearRecord;
        int days = this.daysInProgress;
        DetailActivity detailActivity = this.activity;
        Boolean result = (Boolean) value;
        List<String> list = DetailActivity.productIds;
        app.reflection.CrashReporter.checkNotNullParameter(detailActivity, "this$0");
        app.reflection.CrashReporter.checkNotNullExpressionValue(result, "it");
        if (result.booleanValue()) {
            if (!clearRecord) {
                // The record only grows: with a record of 10 days, a run of 12 sets it to 12,
                // while a run of 8 leaves 10.
                if (days >= detailActivity.recordCountDays) {
                    detailActivity.recordCountDays = days;
                }
            } else {
                // Clearing also drops the last reset date, so later readers of lastResetDate must
                // handle null.
                detailActivity.lastResetDate = null;
                detailActivity.recordCountDays = -1;
                detailActivity.recordLevelId = 1;
                detailActivity.currentProgressLevelId = 1;
            }
            // These refreshes run only after the fields above are written, so they all see the new
            // record.
            NotificationScheduler.INSTANCE.scheduleProgressNotification(
                    detailActivity, ProgressNotificationReceiver.class);
            detailActivity.updateCounterViews();
            WidgetUpdateJobIntentService.enqueueWidgetUpdates(detailActivity);
            NotificationJobIntentService.scheduler.scheduleNotifications(detailActivity, true, null);
            return;
        }
        EnumLabels.reportException(
                "Error resetting the goal. Something is wrong...",
                app.reflection.CrashReporter.reporter);
    }
}
