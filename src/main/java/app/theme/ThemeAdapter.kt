/*
 * Shows theme choices in a RecyclerView, with each row painted in the colour of its ThemeItem. A
 * tap on a row hands that item to the ThemeSelectListener. Rows are inflated from
 * ListItemThemeBinding and kept in a ThemeViewHolder.
 */
package app.theme

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.ThemeItem
import tech.torbevik.dws.databinding.ListItemThemeBinding

class ThemeAdapter(private val context: Context, private val listener: ThemeSelectListener) :
	RecyclerView.Adapter<ThemeViewHolder>() {

	/**
	 * Assigning a new list does not notify the adapter, so the caller must signal the change
	 * before the new rows are shown.
	 */
	var themes: ArrayList<ThemeItem> = ArrayList()
		set(value) {
			field = value
		}

	override fun getItemCount(): Int {
		return themes.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
		val binding = ListItemThemeBinding.inflate(LayoutInflater.from(context), parent, false)
		return ThemeViewHolder(binding)
	}

	override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
		val theme = themes[position]
		// theme.color is a colour resource id, resolved against the context of the row view.
		holder.binding.view.setBackgroundColor(ContextCompat.getColor(holder.binding.view.context!!, theme.color))
		// The click listener is set again on each bind, so a reused holder reports the item it
		// currently shows.
		holder.itemView.setOnClickListener {
			listener.onThemeSelected(theme)
		}
	}
}
