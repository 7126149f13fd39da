/*
 * Handles the confirm click of a delete-goal dialog. The dialog is read from the clicked view's
 * tag, so the tag must hold the AlertDialog before any click arrives. It is cleared after a delete
 * attempt. When the confirmation preference is on, deletion also needs the dialog's checkbox
 * ticked, and otherwise a toast asks for it. The delete runs as a DeleteGoalTask on
 * BackgroundExecutor, which posts to a LiveData that DeleteGoalObserver watches with the activity
 * as lifecycle owner.
 */
package app.ui.listeners

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.concurrent.BackgroundExecutor
import app.toast.ToastRunnable
import app.util.enums.EnumLabels.logError
import app.viewmodel.DeleteGoalTask
import tech.torbevik.countview.CountUpView
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.ui.MainActivity
import tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter

class DeleteGoalListener(
    val activity: MainActivity,
    val goalPosition: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val alertDialog = view.tag as AlertDialog
        // With the preference off, which is the default, the goal is deleted without checking the
        // checkbox.
        val shouldDelete: Boolean =
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_delete_confirmation_id), false)) {
                alertDialog.findViewById<CheckBox>(R.id.ckConfirmation).isChecked
            } else {
                true
            }
        if (shouldDelete) {
            // goalPosition indexes the adapter at click time. If no goal is found there, the list
            // is refreshed and nothing is deleted.
            val adapter = ((activity.binding.recyclerView as RecyclerView).adapter as GoalAdapter)
            val goalState = adapter.getGoal(goalPosition)
            val goal = goalState?.goal
            if (goal != null) {
                var success = false
                // The goal is deleted in the background; the observer reacts once the result is posted.
                val result = MutableLiveData<Boolean>()
                BackgroundExecutor.execute(DeleteGoalTask(activity.mainViewModel, goal, result))
                // Observing after execute still works, because LiveData delivers its latest value
                // to an observer that attaches later.
                result.observe(activity, DeleteGoalObserver(adapter, goalPosition, activity, alertDialog))
                activity.updateFabVisibility()
                success = true
                // The update flag is set to true right away, before the background delete
                // completes.
                CountUpView.updateCounter = success
                Log.e("DWS", "Update counter = $success")
            } else {
                Log.e("MainActivity", "Error deleting goal. Goal not found.")
                adapter.notifyDataSetChanged()
                alertDialog.dismiss()
            }
            view.tag = null
            alertDialog.dismiss()
        } else {
            val errorMessage = activity.getString(R.string.DELETE_GOAL_EXTRA_CHECK_REQUIRED)
            // The toast is shown only if a current activity exists and is not finishing.
            // runOnUiThread posts the toast to the main thread.
            val currentActivity = Application.currentActivity
            if (currentActivity != null && !currentActivity.isFinishing) {
                try {
                    currentActivity.runOnUiThread(ToastRunnable(currentActivity, errorMessage, Toast.LENGTH_LONG))
                } catch (e: Exception) {
                    logError(e, "Error to show toast in main thread (#2): ", "Toaster", e)
                }
            }
        }
    }
}
