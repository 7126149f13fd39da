/*
 * Shows the colour themes as a grid with one ThemeItem per THEMES entry, in the map's insertion
 * order. A tap turns the swatch's colour back into its name by searching THEMES. It then writes
 * the name with commit() and finishes.
 */
package tech.torbevik.dws.app.architecture.ui.settings.theme

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ThemeActivity
import app.model.ThemeItem
import app.theme.ThemeAdapter
import app.theme.ThemeSelectListener
import tech.torbevik.dws.R

/**
 * The theme screen: one colour swatch per colour theme. A tap stores the theme's name under
 * APP_CURRENT_THEME (read by ThemeActivity) and closes the screen.
 */
class SwitchThemeActivity : ThemeActivity(), ThemeSelectListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_theme)
        title = getString(R.string.pref_theme_title)
        val adapter = ThemeAdapter(this, this)
        adapter.themes = ArrayList(THEMES.values.map { ThemeItem().apply { color = it } })
        val list = findViewById<RecyclerView>(R.id.themeList)
        // THEMES has 15 entries, so four columns give three full rows and a last row of three.
        list.layoutManager = GridLayoutManager(this, 4)
        list.adapter = adapter
    }

    override fun onThemeSelected(theme: ThemeItem) {
        // first throws NoSuchElementException if the colour is not in THEMES. If two names shared
        // one colour, the earlier name would be stored.
        val name = THEMES.entries.first { it.value == theme.color }.key
        // commit() writes synchronously, so the name is stored before finish() runs.
        getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE).edit()
            .putString("APP_CURRENT_THEME", name).commit()
        finish()
    }

    companion object {
        /** The names ThemeActivity knows, with the colour that stands for each. */
        val THEMES = linkedMapOf(
            "Default" to R.color.colorPrimary,
            "Red" to R.color.theme_red_primary, "Red2" to R.color.theme_red2_primary,
            "Red3" to R.color.theme_red3_primary, "Blue" to R.color.theme_blue_primary,
            "Blue2" to R.color.theme_blue2_primary, "Blue3" to R.color.theme_blue3_primary,
            "Green" to R.color.theme_green_primary, "Green2" to R.color.theme_green2_primary,
            "Green3" to R.color.theme_green3_primary, "Gray" to R.color.theme_gray_primary,
            "Gray2" to R.color.theme_gray2_primary, "Orange" to R.color.theme_orange_primary,
            "Orange2" to R.color.theme_orange2_primary, "Black" to R.color.theme_black_primary
        )
    }
}
