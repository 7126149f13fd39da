package app.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.contract.BaseContract;
import model.goal.Goal;

/**
 * Room DAO of the Goal table (goalDao()). Top means first by Favorite, then Order, then Id.
 */
public abstract class GoalDao implements BaseContract<Object> {
    public abstract long insert(Object item);

    public abstract void update(Object item);

    public abstract int delete(Object item);

    public abstract LiveData<Integer> observeGoalCount();

    public abstract Goal getTopGoal();

    public abstract Goal getGoalById(int goalId);

    public abstract Integer getTopGoalId();

    public abstract Integer getTopGoalIdAtOffset(int offset);

    public abstract List<Goal> getGoalsWithoutNotification();

    public abstract List<Goal> getActiveGoals();
}
