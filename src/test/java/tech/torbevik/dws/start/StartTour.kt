package tech.torbevik.dws.start

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import tech.torbevik.dws.app.architecture.ui.MainActivity

/**
 * The README's start command: creates the manifest's content providers as Android does at process
 * start, starts the launcher activity that the manifest declares, through the real Application,
 * follows the screens it opens, prints what each shows and writes its PNG under target/start/. The
 * goal list, behind the licence check, is started the same way.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTour {

    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun tour() {
        val context = RuntimeEnvironment.getApplication()
        // As Android does at process start: the manifest's content providers, highest initOrder first
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
            .sortedByDescending { it.initOrder }
            .forEach { @Suppress("UNCHECKED_CAST") Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        println("Firebase apps: " + FirebaseApp.getApps(context).joinToString { it.name })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        launcher.setClassName(context, info.name)
        follow(launcher, 1)
        follow(Intent(context, MainActivity::class.java), 1)
    }

    private fun follow(intent: Intent, depth: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show(activity.window.decorView, cls.simpleName)
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let {
            show(it.window!!.decorView, cls.simpleName + "-dialog")
            it.dismiss()
        }
        val next = shadowOf(activity).nextStartedActivity
        if (next?.component != null && next.component!!.packageName == activity.packageName && depth < 4) {
            follow(next, depth + 1)
        }
    }

    private fun show(root: View, name: String) {
        println("== $name")
        texts(root).forEach { println("  $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
