/*
 * Handles clicks on a dialog from the main screen, with what happens chosen by mode. Mode 0 logs a
 * cancelled view-mode change to Firebase Analytics unless the device is on Firebase Test Lab; any
 * other mode rebinds the whole goal list and dismisses the dialog. Both paths set the shared
 * static CountUpView.updateCounter to true and log its value.
 */
package app.ui.listeners

import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import tech.torbevik.countview.CountUpView
import tech.torbevik.dws.app.architecture.ui.MainActivity
import tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter

class DialogClickListener3(
    private val activity: MainActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                // log to firebase, except on the test lab
                try {
                    if ("true" != Settings.System.getString(activity.contentResolver, "firebase.test.lab")) {
                        val bundle = Bundle()
                        bundle.putString("item_name", "ACTION_ViewMode_Changed_Cancelled")
                        FirebaseAnalytics.getInstance(activity).logEvent("view_item", bundle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The button index i is not read; only the mode given at construction decides the
                // branch.
                CountUpView.updateCounter = true

                // logging debuging info
                Log.e("DWS", "Update counter = " + CountUpView.updateCounter)
            }
            else -> {
                (activity.binding.goalList.adapter as GoalAdapter).notifyDataSetChanged()
                // The list is refreshed before the dialog closes, so rows show current data when
                // it disappears.
                di.dismiss()

                CountUpView.updateCounter = true

                // logging debuging info
                Log.e("DWS", "Update counter = " + CountUpView.updateCounter)
            }
        }
    }
}
