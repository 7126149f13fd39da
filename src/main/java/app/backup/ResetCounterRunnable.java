/*
 * Restarts a goal's running streak at a chosen date without closing it. run() loads the goal, its
 * current Counter and its latest GameLevelHistory through the owner's database DAOs, gives all
 * three the same resetDate, and writes each one back. After the writes it logs a Firebase
 * Analytics view_item event tagged with the user's locale country and the goal title. When no goal
 * has the id, nothing is written and a message is reported instead.
 */
package app.backup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.reflection.CrashReporter;
import app.util.enums.EnumLabels;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import model.goal.Goal;
import model.goal.GameLevelHistory;

import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

public final class ResetCounterRunnable implements Runnable {
    public final StatsRepository owner;
    public final int goalId;
    public final Date resetDate;

    public ResetCounterRunnable(StatsRepository owner, int goalId, Date resetDate) {
        this.owner = owner;
        this.goalId = goalId;
        this.resetDate = resetDate;
    }

    @Override
    public final void run() {
        String country;
        StatsRepository statsRepository = this.owner;
        int goalId = this.goalId;
        Date date = this.resetDate;
        // Both checks run before any database access, so a null owner or date fails without
        // touching any row.
        CrashReporter.checkNotNullParameter(statsRepository, "this$0");
        CrashReporter.checkNotNullParameter(date, "$resetDate");
        // Null when no goal has this id; that case falls through to the report at the end.
        Goal goal = statsRepository.database.goalDao().getGoalById(goalId);
        if (goal != null) {
            // goal.currentCounterId must name an existing counter row, or the checkNotNull below
            // throws.
            Counter currentCounter = statsRepository.database.counterDao().getById(goal.currentCounterId);
            CrashReporter.checkNotNull(currentCounter);
            // The goal's latest GameLevelHistory must exist, or this
            // throws.
            GameLevelHistory latestHistory = statsRepository.database.gameLevelHistoryDao().getLatestByGoal(goal.id);
            CrashReporter.checkNotNull(latestHistory);
            // The counter start, goal start, history event date and milestone notification date
            // all get one value, so they stay consistent with each other.
            currentCounter.setStartDate(date);
            goal.startDate = date;
            latestHistory.eventDate = date;
            goal.lastMilestoneNotificationDate = date;
            statsRepository.database.counterDao().update(currentCounter);
            statsRepository.database.goalDao().update(goal);
            statsRepository.database.gameLevelHistoryDao().update(latestHistory);
            // Configuration.getLocales() exists only from API 24; older devices read the single
            // locale field instead, and index 0 is the primary locale.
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
                    // The "Unknown" fallback exists only on the pre-24 path; on newer devices a
                    // failure here is not caught.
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
                    bundle.putString("item_name", "ACTION_ResetCounter");
                    FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Reached only when the goal lookup returned null.
        EnumLabels.reportException("Goal was not found (Reset action #2)", CrashReporter.reporter);
    }
}
