/*
 * Undoes a goal's last reset. The current counter is deleted, and the most recent other counter
 * becomes current again, reopened with no end date, no end comment, a count of 0 and no record
 * flag. The goal's record pointer is moved to the counter that getLatestUnpausedExcluding returns,
 * and its paused flag and milestone date follow the restored counter. On success a Firebase
 * Analytics view_item event is logged, as in the other reset actions. With no previous counter
 * only a debug line is logged, and a missing goal makes run() do nothing.
 */
package app.backup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import app.reflection.CrashReporter;

import com.google.firebase.analytics.FirebaseAnalytics;

import model.goal.Goal;

import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

public final class RollbackResetRunnable implements Runnable {
    public final StatsRepository owner;
    public final int goalId;

    public RollbackResetRunnable(StatsRepository owner, int goalId) {
        this.owner = owner;
        this.goalId = goalId;
    }

    @Override
    public final void run() {
        String country;
        StatsRepository statsRepository = this.owner;
        int goalId = this.goalId;
        CrashReporter.checkNotNullParameter(statsRepository, "this$0");
        Goal goal = statsRepository.database.goalDao().getGoalById(goalId);
        // Unlike the other reset runnables, a missing goal is neither reported nor logged here.
        if (goal != null) {
            // goal.currentCounterId holds the current counter id. The latest other counter is the one
            // restored, and without one there is nothing to roll back.
            Counter previousCounter = statsRepository.database.counterDao().getLatestExcluding(goalId, goal.currentCounterId);
            if (previousCounter != null) {
                Counter currentCounter = statsRepository.database.counterDao().getById(goal.currentCounterId);
                CrashReporter.checkNotNull(currentCounter);
                // That lookup must return a row, or checkNotNull throws before any write happens.
                Counter newRecordCounter = statsRepository.database.counterDao().getLatestUnpausedExcluding(goalId, currentCounter.getId());
                CrashReporter.checkNotNull(newRecordCounter);
                goal.currentCounterId = previousCounter.getId();
                goal.recordCounterId = newRecordCounter.getId();
                // goal.paused follows the paused state of the restored counter.
                goal.paused = previousCounter.getPaused();
                // Milestone notifications restart from the restored counter's start date.
                goal.lastMilestoneNotificationDate = previousCounter.getStartDate();
                // The goal is saved before the delete below, so it already points at the restored
                // counter when the old current row is removed.
                statsRepository.database.goalDao().update(goal);
                previousCounter.setEndComment(null);
                previousCounter.setEndDate(null);
                // The restored counter is open again, so its stored final count goes back to 0.
                previousCounter.setCounter(0);
                previousCounter.setRecord(false);
                statsRepository.database.counterDao().update(previousCounter);
                // Deletes the counter this rollback replaced, using the row read by the old
                // goal.currentCounterId.
                statsRepository.database.counterDao().delete(currentCounter);
                // Configuration.getLocales() needs API 24; older devices fall back to the single
                // locale field, where a failure gives "Unknown".
                if (Build.VERSION.SDK_INT >= 24) {
                    String displayCountry = statsRepository.application.getResources().getConfiguration().getLocales().get(0).getDisplayCountry();
                    CrashReporter.checkNotNullExpressionValue(displayCountry, "locale.displayCountry");
                    country = displayCountry;
                } else {
                    try {
                        String displayCountry2 = statsRepository.application.getResources().getConfiguration().locale.getDisplayCountry();
                        CrashReporter.checkNotNullExpressionValue(displayCountry2, "locale.displayCountry");
                        country = displayCountry2;
                    } catch (Exception unused) {
                        country = "Unknown";
                    }
                }
                Context context = statsRepository.application;
                // A null title is sent as an empty T: value.
                String params = "(#1)=U:" + country + ", T:" + kotlin.text.StringsKt.trim(goal.title == null ? "" : goal.title).toString();
                try {
                    // Analytics are not sent from Firebase Test Lab devices
                    if (!CrashReporter.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("term", params);
                        bundle.putString("item_name", "ACTION_Rollback_Counter");
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached when the goal has no counter other than the current one, and nothing is
            // changed then.
            Log.d("DetailRepository", "(rollbackReset): No previous counter to delete");
        }
    }
}
