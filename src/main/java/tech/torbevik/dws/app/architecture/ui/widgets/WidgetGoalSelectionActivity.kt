package tech.torbevik.dws.app.architecture.ui.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ThemeActivity
import app.background.CallbackAdapter
import app.goal.GoalWidgetSelectionAdapter
import app.reflection.CrashReporter
import app.ui.listeners.DialogClickListener
import app.ui.listeners.ProPackDialogListener
import app.viewmodel.GoalListViewModel
import tech.torbevik.dws.R
import ui.dialog.SafeAlertDialogBuilder
import viewmodel.state.GoalState

/**
 * The configuration screen of widgets 1, 3 and 4: the chosen goal is stored under
 * "DWS_C_GOAL_W_<appWidgetId>", which their updaters read, and the widget is redrawn. Choosing is
 * part of the PRO pack; without it the PRO dialog is shown instead of the list.
 */
class WidgetGoalSelectionActivity : ThemeActivity() {

    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    lateinit var viewModel: GoalListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_goal_selection)
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // The widget stays placed, showing its default goal, when no goal is chosen.
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        if (CrashReporter.debugMode) {
            viewModel = ViewModelProvider(this).get(GoalListViewModel::class.java)
            // CallbackAdapter's default kind hands the list to showGoals.
            viewModel.goals.observe(this, CallbackAdapter(this, 5))
        } else {
            SafeAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.get_pro))
                .setMessage(getString(R.string.pro_feature_locked))
                .setPositiveButton(getString(R.string.get_pro), ProPackDialogListener(this, 2))
                .setNegativeButton(getString(R.string.answer_cancel), DialogClickListener(this, 3))
                .show()
        }
    }

    fun showGoals(goals: List<GoalState>) {
        val list = findViewById<RecyclerView>(R.id.rvGoals)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = GoalWidgetSelectionAdapter(goals, this) { selectGoal(it) }
    }

    private fun selectGoal(goal: GoalState) {
        getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit()
            .putInt("DWS_C_GOAL_W_$appWidgetId", goal.goal.id)
            .commit()
        // The widget's own provider redraws it, as WidgetUpdateJobIntentService asks it to.
        val info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)
        if (info != null) {
            val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            update.component = info.provider
            update.putIntegerArrayListExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, arrayListOf(appWidgetId))
            sendBroadcast(update)
        }
        finish()
    }
}
