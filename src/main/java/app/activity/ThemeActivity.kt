/*
 * Base activity that sets its theme from stored preferences before its window is built, then
 * records itself as the application's current activity. onCreate first sets a dark or light theme
 * from the default shared preferences, then sets a colour style chosen by a string in the
 * "DWS_PREFS" file. The init block can also force a locale through CrashReporter.locale.
 * Subclasses inherit all of this by extending it.
 */
package app.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.reflection.CrashReporter
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application

@SuppressLint("Registered")
open class ThemeActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		// The dark-mode flag is read under the key named by R.string.pref_dark_mode_id; when it
		// was never stored it is false, which gives LightTheme.
		val currentTheme = PreferenceManager.getDefaultSharedPreferences(this)
			.getBoolean(getString(R.string.pref_dark_mode_id), false)
		if (currentTheme) {
			setTheme(R.style.DarkTheme)
		} else {
			setTheme(R.style.LightTheme)
		}
		// A missing "APP_CURRENT_THEME" value yields "Default". A value that matches no branch
		// sets nothing more, which leaves only the dark or light theme.
		val sharedPref = getSharedPreferences("DWS_PREFS", MODE_PRIVATE)
		when (sharedPref.getString("APP_CURRENT_THEME", "Default")) {
			"Red" -> setTheme(R.style.Red)
			"Red2" -> setTheme(R.style.Red2)
			"Red3" -> setTheme(R.style.Red3)
			"Blue" -> setTheme(R.style.Blue)
			"Blue2" -> setTheme(R.style.Blue2)
			"Blue3" -> setTheme(R.style.Blue3)
			"Green" -> setTheme(R.style.Green)
			"Green2" -> setTheme(R.style.Green2)
			"Green3" -> setTheme(R.style.Green3)
			"Gray" -> setTheme(R.style.Gray)
			"Gray2" -> setTheme(R.style.Gray2)
			"Orange" -> setTheme(R.style.Orange)
			"Orange2" -> setTheme(R.style.Orange2)
			"Black" -> setTheme(R.style.Black)
			"Default" -> setTheme(R.style.Default)
		}
		// Both setTheme steps must run before super.onCreate, which builds the window with the
		// theme in effect at that moment.
		super.onCreate(savedInstanceState)
		// This is set again in onResume, so Application points back at this activity whenever it
		// returns to the front.
		Application.run { currentActivity = this@ThemeActivity }
	}

	override fun onPause() {
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		Application.run { currentActivity = this@ThemeActivity }
	}

	/**
	 * init runs before the activity gets its base context, the only point where
	 * applyOverrideConfiguration is accepted. When CrashReporter.locale is null the system locale stays.
	 */
	init {
		CrashReporter.locale?.run {
			applyOverrideConfiguration(Configuration().apply { setLocale(this@run) })
		}
	}
}
