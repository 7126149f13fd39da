package app.theme

import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.databinding.ListItemThemeBinding

/**
 * Keeps one row's binding so the adapter can reach its views; the root of the binding is the row's
 * view.
 */
class ThemeViewHolder(val binding: ListItemThemeBinding) : RecyclerView.ViewHolder(binding.root)
