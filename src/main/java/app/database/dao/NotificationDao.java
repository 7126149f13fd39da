package app.database.dao;

/**
 * Room DAO of the Notification table (notificationDao()).
 */
public abstract class NotificationDao {
    public abstract int deleteByGoalId(int goalId);
}
