package share.hallOfFame

import android.content.Context
import android.content.Intent
import analytics.Analytics
import app.util.enums.AppLog
import java.text.DateFormat
import java.util.Date
import tech.torbevik.dws.R

/**
 * Shares a streak or record to the "hall of fame" as text through the system share sheet.
 */
class HallOfFameShare {

    /**
     * goalType 2 is a goal followed up ("days with"), any other an avoided one ("days without").
     * level is the level number (1 to 11). endDate is set only for a record that has ended.
     * fromDetail tells the detail screen's share from the record tab's in the analytics event.
     */
    fun shareHallOfFame(context: Context, message: String?, goalType: Int, days: Int, level: Int, endDate: Date?, fromDetail: Boolean) {
        val res = context.resources
        val typeText = res.getString(if (goalType == 2) R.string.days_follow_up else R.string.days_without)
        val levelText = res.getString(R.string.level_b, AppLog.levelNumber(level) - 1, res.getString(AppLog.levelNameRes(level)))
        val text = if (endDate != null) {
            res.getString(R.string.hall_of_fame_share_ended, typeText, days, levelText, message ?: "",
                DateFormat.getDateInstance(DateFormat.SHORT).format(endDate))
        } else {
            res.getString(R.string.hall_of_fame_share, typeText, days, levelText, message ?: "")
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, res.getString(R.string.share)))
        Analytics(context).logEvent("ACTION_HallOfFame_Shared", if (fromDetail) "Detail" else "RecordTab")
    }
}
