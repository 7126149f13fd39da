/*
 * Binds the widget update mode screen in two levels. The outer binding inflates the activity
 * layout without a parent and, while it is built, makes the inner binding from the child with id
 * content. The inner binding finds the mode radio group, the two mode buttons and the save and
 * cancel buttons.
 */
package tech.torbevik.dws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import tech.torbevik.dws.R

/** View binding of activity_widget_update_mode_selection (its content in `content`). */
class ActivityWidgetUpdateModeSelectionBinding(@JvmField val root: View) {

    /**
     * Built in the constructor, so content must already be in root's tree when the outer binding
     * is created.
     */
    @JvmField
    val content = ContentWidgetUpdateModeSelectionBinding(root.findViewById(R.id.content))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityWidgetUpdateModeSelectionBinding(
            inflater.inflate(R.layout.activity_widget_update_mode_selection, null, false)
        )
    }
}

/** View binding of content_widget_update_mode_selection. */
class ContentWidgetUpdateModeSelectionBinding(@JvmField val root: View) {
    /**
     * This is the only field declared nullable, so a layout without modeGroup still binds, with
     * this field left null.
     */
    @JvmField
    val modeGroup: RadioGroup? = root.findViewById(R.id.modeGroup)
    @JvmField
    val modeFirst: RadioButton = root.findViewById(R.id.modeFirst)
    @JvmField
    val modeSecond: RadioButton = root.findViewById(R.id.modeSecond)
    @JvmField
    val btnSave: Button = root.findViewById(R.id.btnSave)
    @JvmField
    val btnCancel: Button = root.findViewById(R.id.btnCancel)
}
