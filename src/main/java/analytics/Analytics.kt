package analytics

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics logger: a VIEW_ITEM event with the item name and term, skipped on Test Lab. */
class Analytics(private val context: Context) {

    fun logEvent(itemName: String, term: String) {
        try {
            if ("true" != Settings.System.getString(context.contentResolver, "firebase.test.lab")) {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.TERM, term)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
                FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
