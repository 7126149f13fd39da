/*
 * Ends a goal's current streak and opens a new one at resetDate. The current Counter is closed
 * with resetDate, the given counterValue and an optional end comment. It is promoted to record
 * when it qualifies and written back. A fresh Counter is then inserted and the goal is pointed at
 * it, with the new paused state and milestone date. When no goal has the id, nothing is written
 * and a message is reported.
 */
package app.backup;

import app.reflection.CrashReporter;
import app.util.enums.EnumLabels;

import java.util.Date;

import model.goal.Goal;

import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

public final class ResetGoalRunnable implements Runnable {
    public final StatsRepository owner;
    public final int goalId;
    public final Date resetDate;
    public final int counterValue;
    public final String endComment;
    public final boolean paused;

    public ResetGoalRunnable(StatsRepository owner, int goalId, Date resetDate, int counterValue, String endComment, boolean paused) {
        this.owner = owner;
        this.goalId = goalId;
        this.resetDate = resetDate;
        this.counterValue = counterValue;
        this.endComment = endComment;
        this.paused = paused;
    }

    @Override
    public final void run() {
        StatsRepository statsRepository = this.owner;
        int goalId = this.goalId;
        Date date = this.resetDate;
        int counterValue = this.counterValue;
        String endComment = this.endComment;
        boolean paused = this.paused;
        CrashReporter.checkNotNullParameter(statsRepository, "this$0");
        CrashReporter.checkNotNullParameter(date, "$resetDate");
        Goal goal = statsRepository.database.goalDao().getGoalById(goalId);
        if (goal != null) {
            // Both counters are read by the goal's stored ids; a missing row for either makes
            // checkNotNull throw before anything is changed.
            Counter currentCounter = statsRepository.database.counterDao().getById(goal.currentCounterId);
            CrashReporter.checkNotNull(currentCounter);
            Counter recordCounter = statsRepository.database.counterDao().getById(goal.recordCounterId);
            CrashReporter.checkNotNull(recordCounter);
            currentCounter.setEndDate(date);
            currentCounter.setCounter(counterValue);
            boolean isEmpty = true;
            // An empty string and null both count as no comment, so the counter stores null for
            // either.
            if (endComment != null && endComment.length() != 0) {
                isEmpty = false;
            }
            currentCounter.setEndComment(!isEmpty ? endComment : null);
            // The finished counter becomes the record when it reached at least the previous best
            if (!currentCounter.getPaused() && recordCounter.getId() != currentCounter.getId() && currentCounter.getCounter() >= recordCounter.getCounter()) {
                currentCounter.setRecord(true);
                goal.recordCounterId = currentCounter.getId();
            }
            // The closed counter is saved before the insert, while goal.currentCounterId still
            // refers to it.
            statsRepository.database.counterDao().update(currentCounter);
            // The new counter is tied to goal.id and starts at resetDate with the given paused
            // state.
            Counter newCounter = new Counter(goal.id, date, paused);
            // The inserted row id is narrowed to int and becomes goal.currentCounterId.
            goal.currentCounterId = (int) statsRepository.database.counterDao().insert(newCounter);
            // The goal copies the paused flag given to the new counter, so both agree.
            goal.paused = paused;
            goal.lastMilestoneNotificationDate = date;
            // The goal is saved last, after the new counter row exists, so its currentCounterId
            // names a real row.
            statsRepository.database.goalDao().update(goal);
            return;
        }
        EnumLabels.reportException("Goal was not found (Reset action)", CrashReporter.reporter);
    }
}
