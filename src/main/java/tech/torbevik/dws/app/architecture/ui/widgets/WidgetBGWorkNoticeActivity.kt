package tech.torbevik.dws.app.architecture.ui.widgets

import android.os.Bundle
import android.widget.Button
import app.activity.ThemeActivity
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ClickDispatcher
import tech.torbevik.dws.R

/**
 * Opened from WidgetUpdateBgWorkService's notification: tells why it is shown and leads to the
 * app's notification settings, where it can be hidden.
 */
class WidgetBGWorkNoticeActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_bg_work_notice)
        findViewById<Button>(R.id.btnNotificationSettings).setOnClickListener(ClickDispatcher(this, 3))
        findViewById<Button>(R.id.btnClose).setOnClickListener(ActionClickListener(this, 5))
    }
}
