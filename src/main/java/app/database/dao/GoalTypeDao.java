package app.database.dao;

import java.util.List;

import model.goal.GoalType;

/**
 * Room DAO of the GoalType table (goalTypeDao()), filled by InitialDataSeeder.
 */
public abstract class GoalTypeDao {
    public abstract int countGoalTypes();

    public abstract List<Long> insertAll(List<? extends GoalType> goalTypes);
}
