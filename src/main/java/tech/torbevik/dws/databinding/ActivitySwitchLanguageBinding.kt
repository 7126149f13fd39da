/*
 * Holds the language screen's views, found once by id, so callers read fields instead of searching
 * the tree.
 */
package tech.torbevik.dws.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R

/** Binding of R.layout.activity_switch_language (the language screen). */
class ActivitySwitchLanguageBinding private constructor(
    @JvmField val root: View,
    @JvmField val automaticSwitch: SwitchCompat,
    @JvmField val languageList: LinearLayout,
    @JvmField val languages: RecyclerView
) {
    companion object {
        /**
         * Inflates with no parent and no attaching, then passes the root to bind, so both entry
         * points resolve the same three ids.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySwitchLanguageBinding =
            bind(inflater.inflate(R.layout.activity_switch_language, null, false))

        /**
         * Works on any view whose tree holds these ids, such as a layout already set as content.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySwitchLanguageBinding(
            view, view.findViewById(R.id.automaticSwitch), view.findViewById(R.id.languageList),
            view.findViewById(R.id.languages)
        )
    }
}
