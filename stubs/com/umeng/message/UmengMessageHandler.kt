// Stand-in for the push SDK's UmengMessageHandler, to which PushAgent hands the messages that arrive.
package com.umeng.message

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {
    /** Shows the message as a notification with its title and text. */
    open fun dealWithNotificationMessage(context: Context?, uMessage: UMessage?) {
        if (context == null || uMessage == null) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(uMessage.title)
            .setContentText(uMessage.text)
            .setTicker(uMessage.ticker)
            .build()
        manager.notify(uMessage.msg_id.hashCode(), notification)
    }

    /** A custom message is the app's to handle; nothing is shown. */
    open fun dealWithCustomMessage(context: Context?, uMessage: UMessage?) {
    }

    private companion object {
        const val CHANNEL_ID = "upush_default"
    }
}
