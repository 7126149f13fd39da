package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import tech.torbevik.dws.R

/**
 * View binding of the reset screen's content: the goal's title, the paused label, the question,
 * the reset date and time, the reason and the keep-a-copy option. The chosen date's millis are
 * kept as the tag of dateView under ResetGoalActivity.dateTagKey.
 */
class ResetGoalContentBinding(
    @JvmField val root: View,
    @JvmField val noteText: TextView,
    @JvmField val pausedLabel: TextView,
    @JvmField val questionText: TextView,
    @JvmField val dateView: LinearLayout,
    @JvmField val dateText: TextView,
    @JvmField val timeText: TextView,
    @JvmField val reasonInput: EditText,
    @JvmField val optionCheckBox: CheckBox,
    @JvmField val resetButton: Button,
    @JvmField val backButton: Button
) {
    companion object {
        @JvmStatic
        fun bind(root: View) = ResetGoalContentBinding(
            root,
            root.findViewById(R.id.noteText),
            root.findViewById(R.id.pausedLabel),
            root.findViewById(R.id.questionText),
            root.findViewById(R.id.dateView),
            root.findViewById(R.id.dateText),
            root.findViewById(R.id.timeText),
            root.findViewById(R.id.reasonInput),
            root.findViewById(R.id.optionCheckBox),
            root.findViewById(R.id.resetButton),
            root.findViewById(R.id.backButton)
        )
    }
}
