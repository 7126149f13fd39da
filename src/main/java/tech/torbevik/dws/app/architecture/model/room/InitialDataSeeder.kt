package tech.torbevik.dws.app.architecture.model.room

import android.content.Context
import model.goal.Label
import model.goal.PageEntry
import model.goal.Tally

/**
 * Runs as a function object on the background executor. Each table is checked and filled on its
 * own, so a partly seeded database gets only its empty tables, and rerunning adds no duplicates.
 */
class InitialDataSeeder(private val context: Context) : () -> Unit {

    override fun invoke() {
        // If this runs during the first build, the call blocks until that build releases the lock,
        // then returns the same instance.
        val database = AppDatabase.getInstance(context)!!
        if (database.notificationTypeDao().countNotificationTypes() <= 0) {
            database.notificationTypeDao().insertAll(
                listOf(
                    Label(1, "Generic notification"),
                    Label(3, "Progress notification"),
                    Label(4, "Tip notification"),
                    Label(5, "Advice notification")
                )
            )
        }

        if (database.gameLevelDao().count() <= 0) {
            val gameLevelDao = database.gameLevelDao()
            gameLevelDao.insertAll(
                listOf(
                    PageEntry(1, "Newbie", 0),
                    PageEntry(2, "Apprentice", 1),
                    PageEntry(3, "Initiated", 3),
                    PageEntry(4, "Trained", 7),
                    PageEntry(5, "Able", 14),
                    PageEntry(6, "Competent", 21),
                    PageEntry(7, "Adept", 30),
                    PageEntry(8, "Experienced", 60),
                    PageEntry(9, "Proficient", 90),
                    PageEntry(10, "Specialist", 182),
                    PageEntry(11, "Inspiring", 365)
                )
            )
        }

        if (database.goalTypeDao().countGoalTypes() <= 0) {
            database.goalTypeDao().insertAll(
                listOf(
                    Tally(1, "Avoid something"),
                    Tally(2, "Follow up something")
                )
            )
        }

    }

}
