/*
 * Shows a fixed list of languages in a RecyclerView. The list is only read here, so the item count
 * and row positions stay in step with it. Each bound row gets a ResetGoalClickListener built from
 * this adapter, the row's Language and 1.
 */
package app.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.locale.Language
import app.ui.listeners.ResetGoalClickListener
import tech.torbevik.dws.R

/** The list of the language screen: one row per [Language]; a tap goes to [listener]. */
class LanguageAdapter(
    private val languages: List<Language>,
    @JvmField val listener: LanguageSelectListener
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /** LanguageAdapter calls this with the language of the tapped row. */
    fun interface LanguageSelectListener {
        fun onLanguageSelected(language: Language)
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.languageName)
    }

    override fun getItemCount(): Int = languages.size

    /**
     * attachToRoot is false because the RecyclerView attaches rows itself; passing parent still
     * lets the row's layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_language, parent, false))

    /**
     * Runs again when a row is reused, so the text and click listener are set on every call to
     * replace those of the row's former language.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = languages[position]
        // labelRes is a string resource id, so setText(Int) loads its localized text.
        holder.name.setText(item.labelRes)
        holder.itemView.setOnClickListener(ResetGoalClickListener(this, item, 1))
    }
}
