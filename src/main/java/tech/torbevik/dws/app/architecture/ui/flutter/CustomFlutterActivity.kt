package tech.torbevik.dws.app.architecture.ui.flutter

import android.net.Uri
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The statistics screen: a FlutterActivity on the engine cached as "AppFlutterEngineId". The
 * cached engine already runs, so the page is opened by pushing the "route" extra, with the theme,
 * localization, darkModeON and params extras as its query parameters.
 */
class CustomFlutterActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val route = intent.getStringExtra("route") ?: return
        val builder = Uri.parse(route).buildUpon()
        for (key in arrayOf("theme", "localization", "params")) {
            intent.getStringExtra(key)?.let { builder.appendQueryParameter(key, it) }
        }
        builder.appendQueryParameter("darkModeON", intent.getBooleanExtra("darkModeON", false).toString())
        flutterEngine.navigationChannel.pushRoute(builder.build().toString())
    }

    companion object
}
