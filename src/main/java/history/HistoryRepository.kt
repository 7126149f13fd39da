package history

import android.app.Application
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

/**
 * Data of the history tab: the database and the record length its progress bars are measured
 * against.
 */
class HistoryRepository(@JvmField var application: Application) {

    @JvmField
    val database: AppDatabase = AppDatabase.getInstance(application)!!

    /**
     * Days of the goal's record: the stored record counter, or the running counter when that one
     * has already lasted longer. A goal that is not found gives 0.
     */
    fun getCorrectRecordCounter(goalId: Int): Int {
        val goal = database.goalDao().getGoalById(goalId) ?: return 0
        var recordDays = database.counterDao().getById(goal.recordCounterId)?.counter ?: 0
        val current = database.counterDao().getById(goal.currentCounterId)
        val startDate = current?.startDate
        if (current != null && current.endDate == null && !goal.paused && startDate != null) {
            val runningDays = TimeUnit.DAYS.convert(
                Calendar.getInstance().time.time - startDate.time, TimeUnit.MILLISECONDS
            ).toInt()
            if (runningDays > recordDays) {
                recordDays = runningDays
            }
        }
        return recordDays
    }
}
