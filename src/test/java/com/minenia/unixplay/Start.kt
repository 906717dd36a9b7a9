/*
 * Builds the launch intent from the launcher or from the system properties. It sets the activity
 * up with Robolectric, then lets real time pass through Host.runFor so the background work and its
 * posts finish. Afterwards it draws the activity's decor view into a bitmap, with any showing
 * dialog painted centred over it. The png is written, then the started activity and every visible,
 * non-blank text are printed in depth-first order.
 */
package com.minenia.unixplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (README): runs the app in Robolectric against the running stubs. It launches the
 * manifest's launcher, or -Dstart.activity=<class> with -Dstart.extras=key=value,..., lets it run
 * for -Dstart.seconds, then saves target/screen.png and prints the texts the screen shows, an open
 * dialog's included.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        val name = System.getProperty("start.activity")
        // An unset or empty start.activity falls back to the manifest's launcher intent. The !!
        // fails the run if the app declares none.
        val intent = if (name.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            // A name starting with a dot is resolved against the package, so
            // ".iptv.channels.ChannelsActivity" becomes
            // "com.minenia.unixplay.iptv.channels.ChannelsActivity".
            Intent(app, Class.forName(if (name.startsWith(".")) app.packageName + name else name))
        }
        // Entries are split on commas, and any without "=" are dropped. The key ends at the first
        // "=", so "a=b=c" gives key "a" and value "b=c". Every value is put as a String extra.
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // With no start.seconds the run lasts 8 seconds, that is 8 × 1000 = 8000 ms.
        Host.runFor((System.getProperty("start.seconds") ?: "8").toLong() * 1000)

        val root = activity.window.decorView
        // Only the latest dialog is included, and only while it is showing.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // The bitmap takes the decor view's size, so it follows the screen set by @Config.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null) {
            // Centres the dialog, for example a 400 wide dialog on a 960 wide screen is shifted by
            // (960 − 400) / 2 = 280.
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // nextStartedActivity reports an activity the screen tried to start during the run, or
        // "none".
        println("Screen of ${cls.name} saved to target/screen.png; next activity: " +
            (shadowOf(activity).nextStartedActivity?.component?.className ?: "none"))
        (texts(root) + (dialog?.let { texts(it) } ?: emptyList())).forEach { println("  $it") }
    }

    /**
     * Hidden views and their whole subtrees are skipped, and blank texts are dropped. TextView is
     * tested before ViewGroup, so a text view's children are never visited.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
