/*
 * Runs the push plug-in once against DartSide and the in-process push classes. It prints each
 * call's reply and then the events the plug-in sent back. initialize goes first, because the
 * token, alias, tag and push calls after it depend on the device it registers. Last, a
 * notification is fed straight into the agent's message handler, as if one had arrived.
 */
package com.zennomex.gxhzslswlyxgs

import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start: plays the engine and the Dart side for UmengPushPlugin, and prints what Dart gets. */
@RunWith(RobolectricTestRunner::class)
class UmengPushPluginExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val dart = DartSide()
        // Attaching registers the plug-in's channel handler on DartSide. dart.call needs that
        // handler, because getValue throws for a channel that has none.
        UmengPushPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, dart))

        fun printEvents() {
            dart.events.forEach { println("event  ${it.method} ${it.arguments}") }
            // Cleared after printing, so each call shows only the events it caused.
            dart.events.clear()
        }
        fun send(method: String, arguments: Any? = null) {
            println("call   $method ${arguments ?: ""} -> ${dart.call(method, arguments)}")
            printEvents()
        }

        send("initialize", mapOf("appKey" to "5f3c2a1b9e", "channel" to "example", "isDebug" to true))
        send("getDeviceToken")
        send("setAlias", mapOf("alias" to "user-42"))
        send("addTags", mapOf("tags" to listOf("news", "sports")))
        send("isPushEnabled")

        val message = UMessage().apply {
            title = "Hello"
            text = "A notification from the example"
            msg_id = "example-1"
            display_type = "notification"
        }
        println("push   notification ${message.msg_id}")
        // getInstance keeps one agent per process, so this reaches the same handler that the
        // plug-in works with.
        PushAgent.getInstance(app).messageHandler.dealWithNotificationMessage(app, message)
        printEvents()
    }
}
