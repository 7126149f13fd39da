package tech.torbevik.dws.app.architecture.ui

import android.os.Bundle
import android.view.View
import app.activity.ThemeActivity
import app.reflection.CrashReporter
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ClickHandler
import tech.torbevik.dws.R
import tech.torbevik.dws.databinding.ActivityAboutBinding

/**
 * The about screen: the app's name and version. Taps on the logo count in [tapCount] (see
 * ClickHandler kind 0); "Get PRO" opens the purchase screen while PRO is not bought.
 */
class AboutActivity : ThemeActivity() {

    lateinit var binding: ActivityAboutBinding

    @JvmField var tapCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.about)
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        binding.header.version.text = getString(R.string.about_version, versionName)
        binding.header.logo.setOnClickListener(ClickHandler(this, 0))
        binding.btnGetPro.setOnClickListener(ActionClickListener(this, 0))
        binding.btnGetPro.visibility = if (CrashReporter.debugMode) View.GONE else View.VISIBLE
    }
}
