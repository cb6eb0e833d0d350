/*
 * Switches an activity's window between immersive full-screen and normal system-bar display, and
 * lets window content extend into a display cutout. setFullScreen uses the WindowInsetsController
 * path on API 30 and above and the systemUiVisibility flag path below it. adaptDisplayCutout sets
 * the standard short-edges cutout mode on API 28 and above, then on every API level runs at most
 * one reflection-based branch chosen by the manufacturer string. Each reflective branch catches
 * any exception and only prints its stack trace, so a missing class, method or field never
 * propagates to the caller.
 */
package cafe.adriel.androidaudioconverter.myapplication

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.WindowCompat

/**
 * Stateless singleton; every call reads the window from the passed activity, so nothing is kept
 * between calls.
 */
object FullScreenUtils {
    
    /**
     * 设置全屏模式
     * @param activity 活动上下文
     * @param isFull true为全屏，false为普通模式
     */
    fun setFullScreen(activity: Activity, isFull: Boolean) {
        val window = activity.window
        val decorView = window.decorView
        
        // VERSION_CODES.R is API 30, the first level where Window.setDecorFitsSystemWindows and
        // View.windowInsetsController exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用新的API
            if (isFull) {
                // 全屏
                window.setDecorFitsSystemWindows(false)
                // When the decor view has no controller, the ?. calls skip both hide and the
                // behavior change, and only the decor-fitting change takes effect.
                decorView.windowInsetsController?.hide(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                )
                // With this behavior a swipe from an edge shows the bars temporarily, and they
                // hide again on their own without leaving full-screen.
                decorView.windowInsetsController?.systemBarsBehavior = 
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                // 恢复系统栏
                window.setDecorFitsSystemWindows(false)
                WindowCompat.setDecorFitsSystemWindows(window, false)
                decorView.windowInsetsController?.show(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                )
                decorView.windowInsetsController?.systemBarsBehavior = 
                    WindowInsetsController.BEHAVIOR_DEFAULT
            }
        } else {
            // Android 10及以下使用旧的API
            if (isFull) {
                // 全屏
                decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            } else {
                // 恢复系统UI
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }
    
    /**
     * 适配刘海屏和挖孔屏
     * @param activity 活动上下文
     */
    fun adaptDisplayCutout(activity: Activity) {
        val window = activity.window
        
        // Android 9.0+ 刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changes to lp take effect only once it is assigned back to window.attributes.
            val lp = window.attributes
            // 允许使用刘海屏区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        
        // 针对不同厂商的适配
        adaptManufacturerCutout(activity)
    }
    
    /**
     * 针对不同厂商的刘海屏适配
     */
    private fun adaptManufacturerCutout(act: Activity) {
        // No else branch: the first matching check wins, and any other manufacturer gets only the
        // standard API handling.
        when {
            isHuawei() -> adaptHuaweiCutout(act)
            isXiaomi() -> adaptXiaomiCutout(act)
            isOppo() -> adaptOppoCutout(act)
            isVivo() -> adaptVivoCutout(act)
        }
    }
    
    /**
     * Comparisons ignore case, so "Huawei" and "HUAWEI" both match.
     */
    private fun isHuawei(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
    private fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("XIAOMI", ignoreCase = true) || 
                                      Build.MANUFACTURER.equals("REDMI", ignoreCase = true)
    private fun isOppo(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
    private fun isVivo(): Boolean = Build.MANUFACTURER.equals("VIVO", ignoreCase = true)
    
    private fun adaptHuaweiCutout(act: Activity) {
        try {
            // On devices without this class, Class.forName throws ClassNotFoundException, which
            // the catch below absorbs.
            val layoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx")
                .getConstructor(WindowManager.LayoutParams::class.java)
                .newInstance(act.window.attributes)
            val method = layoutParamsEx.javaClass.getMethod("addHwFlags", Integer.TYPE)
            method.invoke(layoutParamsEx, 0x00010000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun adaptXiaomiCutout(act: Activity) {
        try {
            val window = act.window
            // The method is looked up by name at runtime, so builds lacking it throw
            // NoSuchMethodException, which is then caught.
            val method = Window::class.java.getMethod("addExtraFlags", Integer.TYPE)
            method.invoke(window, 0x00000100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun adaptOppoCutout(act: Activity) {
        try {
            val window = act.window
            val lp = window.attributes
            // getDeclaredField plus isAccessible reaches a field that is not public; if it is
            // absent, NoSuchFieldException is caught.
            val field = WindowManager.LayoutParams::class.java.getDeclaredField("oppoFlags")
            field.isAccessible = true
            // Read-modify-write keeps existing bits and adds bit 0, e.g. a stored 0x4 becomes 0x5;
            // a value that is not an Int fails the cast and is caught.
            field.set(lp, field.get(lp) as Int or 0x00000001)
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun adaptVivoCutout(act: Activity) {
        try {
            val window = act.window
            val lp = window.attributes
            val field = WindowManager.LayoutParams::class.java.getDeclaredField("vivoFlags")
            field.isAccessible = true
            // Same read, OR and write-back pattern as the branch above, applied to a different
            // field name.
            field.set(lp, field.get(lp) as Int or 0x00000001)
            window.attributes = lp
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
