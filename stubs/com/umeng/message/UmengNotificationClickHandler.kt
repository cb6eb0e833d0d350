// Stand-in for the push SDK's UmengNotificationClickHandler, to which PushAgent hands clicked notifications.
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {
    /** A custom action is the app's to handle. */
    open fun dealWithCustomAction(context: Context?, uMessage: UMessage?) {
    }
}
