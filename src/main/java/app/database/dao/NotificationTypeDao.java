package app.database.dao;

import java.util.List;

import model.goal.NotificationType;

/**
 * Room DAO of the NotificationType table (notificationTypeDao()), filled by InitialDataSeeder.
 */
public abstract class NotificationTypeDao {
    public abstract int countNotificationTypes();

    public abstract List<Long> insertAll(List<? extends NotificationType> notificationTypes);
}
