/*
 * Applies and queries window insets through the AndroidX compat APIs. applySystemWindowInsets
 * installs a listener that turns system-bar insets into view padding, then requests a fresh
 * dispatch so the listener runs without waiting for the next layout change. getSafeAreaInsets and
 * hasDisplayCutout only read the insets already on the view's root, so before attachment they
 * return Insets.NONE and false.
 */
package cafe.adriel.androidaudioconverter.myapplication

import android.os.Build
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowInsetsUtils {
    
    /**
     * 应用系统窗口边距到视图
     * @param view 要应用边距的视图
     * @param onApplied 边距应用后的回调
     */
    fun applySystemWindowInsets(view: View, onApplied: (Insets) -> Unit = {}) {
        // Installing a listener replaces any earlier one on this view, and setPadding overwrites
        // all four sides, e.g. top inset 80 sets top padding to 80 regardless of padding from XML.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
            onApplied(systemBarInsets)
            // Returning CONSUMED stops the insets from reaching child views, so children do not
            // pad themselves a second time.
            WindowInsetsCompat.CONSUMED
        }
        
        // 请求重新应用insets
        ViewCompat.requestApplyInsets(view)
    }
    
    /**
     * 获取安全区域的边距信息（包含系统栏和刘海屏）
     * @param view 当前视图
     * @return 包含系统栏和显示切割区域的边距
     */
    fun getSafeAreaInsets(view: View): Insets {
        // Requesting both types together yields their union per side, e.g. status bar top 63 and
        // cutout top 80 gives top 80.
        return ViewCompat.getRootWindowInsets(view)?.let { insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars() or 
                             WindowInsetsCompat.Type.displayCutout())
        } ?: Insets.NONE
    }
    
    /**
     * 检查当前设备是否有刘海屏
     * @param activity 当前活动
     * @return 是否有刘海屏
     */
    fun hasDisplayCutout(activity: android.app.Activity): Boolean {
        // The && short-circuits, so displayCutout, added in API 28, is never read on older levels.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
               activity.window.decorView.rootWindowInsets?.displayCutout != null
    }
}
