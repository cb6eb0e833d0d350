/*
 * Checks the window helpers on a Robolectric activity: hiding and showing the system bars, the
 * flags used below API 30, the cutout mode and its vendor branches, and inset padding. Some tests
 * fake an older platform by overwriting Build.VERSION.SDK_INT through reflection. The real value
 * is read when the test instance is built and restored after each test, so a lowered SDK can't
 * leak into the next test.
 */
package cafe.adriel.androidaudioconverter.myapplication

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.graphics.Insets
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class WindowHelpersTest {
    /**
     * Read before any test body runs, because setSdk rewrites the same static field that this line
     * reads.
     */
    private val sdk = Build.VERSION.SDK_INT
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val decorView = activity.window.decorView

    /**
     * Changes only what code reading Build.VERSION.SDK_INT sees, which is enough to steer the
     * helpers' version checks.
     */
    private fun setSdk(value: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", value)

    @After
    fun restoreSdk() = setSdk(sdk)

    private fun cutoutMode() = activity.window.attributes.layoutInDisplayCutoutMode

    @Test
    fun setFullScreenHidesAndShowsTheSystemBars() {
        FullScreenUtils.setFullScreen(activity, true)
        // Runs pending main-looper work so that any posted inset update has landed before
        // rootWindowInsets is read.
        ShadowLooper.idleMainLooper()
        assertFalse(decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
        assertEquals(
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            decorView.windowInsetsController!!.systemBarsBehavior
        )

        FullScreenUtils.setFullScreen(activity, false)
        ShadowLooper.idleMainLooper()
        assertTrue(decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, decorView.windowInsetsController!!.systemBarsBehavior)
    }

    @Suppress("DEPRECATION")
    @Test
    fun belowApi30SetFullScreenUsesTheSystemUiVisibilityFlags() {
        // Q is API 29, one below R (30), so the helper must take its systemUiVisibility branch
        // instead of the insets controller.
        setSdk(Build.VERSION_CODES.Q)
        FullScreenUtils.setFullScreen(activity, true)
        assertEquals(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
            decorView.systemUiVisibility
        )
        FullScreenUtils.setFullScreen(activity, false)
        // SYSTEM_UI_FLAG_VISIBLE is 0, so showing the bars must clear all six flags, not only the
        // ones that hide the bars.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decorView.systemUiVisibility)
    }

    @Test
    fun adaptDisplayCutoutLetsTheWindowUseTheCutoutAreaFromApi28() {
        // O_MR1 is API 27, one below P (28), where cutout modes start, so the window's mode is
        // expected to stay at its default.
        setSdk(Build.VERSION_CODES.O_MR1)
        FullScreenUtils.adaptDisplayCutout(activity)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, cutoutMode())

        setSdk(sdk)
        FullScreenUtils.adaptDisplayCutout(activity)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, cutoutMode())
    }

    @Test
    fun eachVendorBranchFailsOffItsDeviceAndReturns() {
        // Each vendor branch is expected to print a stack trace. System.err is swapped to capture
        // it and restored in finally, so an exception can't leave it redirected.
        val err = System.err
        // Pairs each manufacturer with the simple name of the exception its branch is expected to
        // report on this runtime. "Google" takes no vendor branch and prints nothing, so its
        // expected text is empty.
        for ((manufacturer, failure) in listOf(
            "HUAWEI" to "ClassNotFoundException",
            "Redmi" to "NoSuchMethodException",
            "OPPO" to "NoSuchFieldException",
            "vivo" to "NoSuchFieldException",
            "Google" to "",
        )) {
            ShadowBuild.setManufacturer(manufacturer)
            val trace = ByteArrayOutputStream()
            System.setErr(PrintStream(trace, true))
            try {
                FullScreenUtils.adaptDisplayCutout(activity)
            } finally {
                System.setErr(err)
            }
            // Reduces the trace to the exception's simple name, for example
            // "java.lang.ClassNotFoundException: …" cut before the first ':' and then after the
            // last '.' gives "ClassNotFoundException". An empty trace gives "". The manufacturer
            // serves as the assertion message.
            assertEquals(manufacturer, failure, trace.toString().substringBefore(":").substringAfterLast("."))
            // Whichever vendor branch ran and failed, the standard mode is still expected to end
            // at SHORT_EDGES.
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, cutoutMode())
        }
    }

    @Test
    fun applySystemWindowInsetsPadsTheViewAndCallsBack() {
        val view = activity.findViewById<View>(android.R.id.content)!!
        var applied: Insets? = null
        WindowInsetsUtils.applySystemWindowInsets(view) { applied = it }
        view.dispatchApplyWindowInsets(
            WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), android.graphics.Insets.of(0, 0, 30, 90))
                .build()
        )
        // The status bar supplies top 60, and the navigation bar supplies right 30 and bottom 90.
        // Combined side by side, these give 0,60,30,90, and the view's padding is expected to
        // match.
        assertEquals(Insets.of(0, 60, 30, 90), applied)
        assertEquals(listOf(0, 60, 30, 90), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }

    @Test
    fun noSafeAreaForAViewNotAttachedAndNoCutoutOnThisDevice() {
        // A view that was never attached is expected to report no safe area, and this test device
        // is expected to have no cutout.
        assertEquals(Insets.NONE, WindowInsetsUtils.getSafeAreaInsets(View(activity)))
        assertFalse(WindowInsetsUtils.hasDisplayCutout(activity))
    }
}
