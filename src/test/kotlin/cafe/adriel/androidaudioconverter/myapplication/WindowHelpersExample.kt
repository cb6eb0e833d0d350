/*
 * Runs the full-screen, cutout and inset helpers once on a Robolectric activity and prints what
 * each set or returned, asserting nothing. Every call shares one activity, window and content
 * view, so each print sees the state that earlier calls left behind.
 */
package cafe.adriel.androidaudioconverter.myapplication

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Plays the activity that calls the window helpers, and prints what each changed or returned. */
@RunWith(RobolectricTestRunner::class)
class WindowHelpersExample {
    @Test
    fun run() {
        // setup() drives the activity to resumed, so its window and decor view exist before any
        // helper touches them.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val window = activity.window

        FullScreenUtils.setFullScreen(activity, true)
        println("setFullScreen(true):  systemBarsBehavior=${window.decorView.windowInsetsController?.systemBarsBehavior}")
        FullScreenUtils.setFullScreen(activity, false)
        println("setFullScreen(false): systemBarsBehavior=${window.decorView.windowInsetsController?.systemBarsBehavior}")

        FullScreenUtils.adaptDisplayCutout(activity)
        println("adaptDisplayCutout:   layoutInDisplayCutoutMode=${window.attributes.layoutInDisplayCutoutMode}")

        val content = activity.findViewById<View>(android.R.id.content)!!
        WindowInsetsUtils.applySystemWindowInsets(content) { println("applySystemWindowInsets callback: $it") }
        // Hands the content view made-up insets, as a device would: a 63 px status bar on top and
        // a 126 px navigation bar at the bottom. Going by WindowHelpersTest, the padding printed
        // next should read 0,63,0,126.
        content.dispatchApplyWindowInsets(
            WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 63, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), android.graphics.Insets.of(0, 0, 0, 126))
                .build()
        )
        println("content padding:      ${content.paddingLeft},${content.paddingTop},${content.paddingRight},${content.paddingBottom}")

        println("getSafeAreaInsets:    ${WindowInsetsUtils.getSafeAreaInsets(content)}")
        // A View that is created but never added has no window, so this shows what the helper
        // gives for an unattached view. The test expects Insets.NONE.
        println("getSafeAreaInsets (view not attached): ${WindowInsetsUtils.getSafeAreaInsets(View(activity))}")
        println("hasDisplayCutout:     ${WindowInsetsUtils.hasDisplayCutout(activity)}")
    }
}
