package com.zennomex.gxhzslswlyxgs

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Plays the engine's messenger and the Dart side: [call] reaches the handler that a channel set, as a
 * call from Dart does, and the events that the platform side sends are kept in [events].
 */
class DartSide : BinaryMessenger {
    /**
     * One handler per channel; a later setMessageHandler replaces the earlier one.
     */
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    val events = ArrayList<MethodCall>()

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        // Null removes the handler, so hasHandler turns false after detach.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall) {
        // Platform-to-Dart calls only get recorded, in order; they never reach a handler.
        events += call
    }

    fun hasHandler(channel: String) = channel in handlers

    /** The reply to [method]: its value, an [Error], [NOT_IMPLEMENTED], or [NO_REPLY] while none came. */
    fun call(method: String, arguments: Any? = null, channel: String = "umeng_push"): Any? {
        // This only holds a reply that comes before onMethodCall returns. A later reply is lost
        // and NO_REPLY is returned.
        var reply: Any? = NO_REPLY
        // getValue throws NoSuchElementException when no handler is set on the channel, e.g.
        // before attach or after detach.
        handlers.getValue(channel).onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                reply = result
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // errorDetails is dropped; tests compare only the code and message.
                reply = Error(errorCode, errorMessage)
            }

            override fun notImplemented() {
                reply = NOT_IMPLEMENTED
            }
        })
        return reply
    }

    data class Error(val code: String, val message: String?)

    companion object {
        const val NO_REPLY = "(no reply)"
        const val NOT_IMPLEMENTED = "(not implemented)"
    }
}
