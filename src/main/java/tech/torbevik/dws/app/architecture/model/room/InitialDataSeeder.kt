/*
 * Fills the notification type, game level and goal type tables with fixed default rows, checking
 * each table on its own and inserting only when its count is zero or less. Because each table is
 * checked separately, a database with some tables already filled gets rows only in the empty ones.
 * Implementing () -> Unit lets the creation callback pass it to BackgroundExecutor as a task.
 */
package tech.torbevik.dws.app.architecture.model.room

import android.content.Context
import model.goal.NotificationType
import model.goal.GameLevel
import model.goal.GoalType

class InitialDataSeeder(private val context: Context) : () -> Unit {

    override fun invoke() {
        // The instance comes from the shared getInstance, so the seeder writes through the same
        // database object the rest of the app uses; !! turns a null result into an immediate
        // exception.
        val database = AppDatabase.getInstance(context)!!
        if (database.notificationTypeDao().countNotificationTypes() <= 0) {
            database.notificationTypeDao().insertAll(
                listOf(
                    NotificationType(1, "Generic notification"),
                    NotificationType(3, "Progress notification"),
                    NotificationType(4, "Tip notification"),
                    NotificationType(5, "Advice notification")
                )
            )
        }

        if (database.gameLevelDao().count() <= 0) {
            val gameLevelDao = database.gameLevelDao()
            // The third values rise from 0 to 365 in id order, and this table is seeded only when
            // count() reports no rows.
            gameLevelDao.insertAll(
                listOf(
                    GameLevel(1, "Newbie", 0),
                    GameLevel(2, "Apprentice", 1),
                    GameLevel(3, "Initiated", 3),
                    GameLevel(4, "Trained", 7),
                    GameLevel(5, "Able", 14),
                    GameLevel(6, "Competent", 21),
                    GameLevel(7, "Adept", 30),
                    GameLevel(8, "Experienced", 60),
                    GameLevel(9, "Proficient", 90),
                    GameLevel(10, "Specialist", 182),
                    GameLevel(11, "Inspiring", 365)
                )
            )
        }

        if (database.goalTypeDao().countGoalTypes() <= 0) {
            database.goalTypeDao().insertAll(
                listOf(
                    GoalType(1, "Avoid something"),
                    GoalType(2, "Follow up something")
                )
            )
        }

    }

}
