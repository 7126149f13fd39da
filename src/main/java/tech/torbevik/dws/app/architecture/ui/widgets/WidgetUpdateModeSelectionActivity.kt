package tech.torbevik.dws.app.architecture.ui.widgets

import android.content.Context
import android.os.Bundle
import app.activity.ThemeActivity
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ClickDispatcher
import tech.torbevik.dws.databinding.ActivityWidgetUpdateModeSelectionBinding

/**
 * Chooses how the widgets are kept up to date (WIDGET_UPDATE_MODE): 1 silent, by an alarm, or 2
 * by WidgetUpdateBgWorkService with its notification. ClickDispatcher saves the choice.
 */
class WidgetUpdateModeSelectionActivity : ThemeActivity() {

    lateinit var binding: ActivityWidgetUpdateModeSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWidgetUpdateModeSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val mode = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).getInt("WIDGET_UPDATE_MODE", 1)
        binding.content.modeGroup?.check(if (mode == 1) binding.content.modeFirst.id else binding.content.modeSecond.id)
        binding.content.btnSave.setOnClickListener(ClickDispatcher(this, 4))
        binding.content.btnCancel.setOnClickListener(ActionClickListener(this, 6))
    }
}
