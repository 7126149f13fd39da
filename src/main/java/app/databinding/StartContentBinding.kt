/*
 * Collects the start screen's content views into one holder that screen code reads instead of
 * calling findViewById. bind matches the (View) -> C function that ResetGoalBinding.inflate takes,
 * so it can build this from the R.id.content view. AppLog.setDateTag is the helper that stores
 * date millis as a view tag under a given key.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import tech.torbevik.dws.R

/**
 * View binding of the start screen's content: goal type, title, order and start date. The start
 * date's millis are kept as the tag of resetDateLayout under R.string.tag_reset_date.
 */
class StartContentBinding(
    @JvmField val root: View,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val defaultOption: RadioButton,
    @JvmField val followUpRadio: RadioButton,
    @JvmField val goalHintText: TextView,
    @JvmField val titleInput: EditText,
    @JvmField val countInput: EditText,
    @JvmField val daysInput: TextView,
    @JvmField val resetDateLayout: LinearLayout,
    @JvmField val resetDateText: TextView,
    @JvmField val saveButton: Button,
    @JvmField val helpButton: Button,
    @JvmField val closeButton: Button
) {
    companion object {
        /**
         * root must contain all twelve ids. Each one is looked up once, and a missing one fails
         * the constructor's non-null check with an exception rather than leaving a null field.
         */
        @JvmStatic
        fun bind(root: View) = StartContentBinding(
            root,
            root.findViewById(R.id.radioGroup),
            root.findViewById(R.id.defaultOption),
            root.findViewById(R.id.followUpRadio),
            root.findViewById(R.id.goalHintText),
            root.findViewById(R.id.titleInput),
            root.findViewById(R.id.countInput),
            root.findViewById(R.id.daysInput),
            root.findViewById(R.id.resetDateLayout),
            root.findViewById(R.id.resetDateText),
            root.findViewById(R.id.saveButton),
            root.findViewById(R.id.helpButton),
            root.findViewById(R.id.closeButton)
        )
    }
}
