package app.backup;

import app.database.dao.CounterDao;
import app.database.dao.CounterDaoImpl;
import app.database.dao.GoalDaoImpl;
import app.reflection.CrashReporter;
import app.util.enums.EnumLabels;

import java.util.Date;

import model.goal.Goal;

import tech.torbevik.dws.app.architecture.model.room.entities.Counter;

/**
 * Ends the current counter at resetDate and starts a new one, which becomes the goal's current
 * counter.
 */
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
            CounterDao counterDao = statsRepository.database.counterDao();
            int countId = goal.currentCounterId;
            Counter byId = counterDao.getById(countId);
            // Both the current counter and the record counter must exist, or this throws before
            // any write.
            CrashReporter.checkNotNull(byId);
            CounterDao counterDao2 = statsRepository.database.counterDao();
            int recordId = goal.recordCounterId;
            Counter byId2 = counterDao2.getById(recordId);
            CrashReporter.checkNotNull(byId2);
            byId.setEndDate(date);
            byId.setCounter(counterValue);
            boolean isEmpty = true;
            // An empty comment is stored as null.
            if (endComment != null && endComment.length() != 0) {
                isEmpty = false;
            }
            byId.setEndComment(!isEmpty ? endComment : null);
            // The finished counter becomes the record when it reached at least the previous best
            if (!byId.getPaused() && byId2.getId() != byId.getId() && byId.getCounter() >= byId2.getCounter()) {
                // A paused counter never becomes the record, and a tie goes to the newer counter.
                byId.setRecord(true);
                goal.recordCounterId = byId.getId();
            }
            ((CounterDaoImpl) statsRepository.database.counterDao()).update(byId);
            CounterDao counterDao3 = statsRepository.database.counterDao();
            // The new counter is tied to goal.id and starts at resetDate with the given paused
            // state.
            Counter newCounter = new Counter(Integer.valueOf(goal.id), date, paused);
            // The inserted row id is narrowed to int and becomes goal.currentCounterId.
            int insert = (int) ((CounterDaoImpl) counterDao3).insert(newCounter);
            goal.currentCounterId = insert;
            goal.paused = paused;
            goal.lastMilestoneNotificationDate = date;
            ((GoalDaoImpl) statsRepository.database.goalDao()).update(goal);
            return;
        }
        // A missing goal is reported and nothing is written.
        EnumLabels.reportException("Goal was not found (Reset action)", CrashReporter.reporter);
    }
}
