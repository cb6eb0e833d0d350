// Stand-in for the Flutter embedding's BinaryMessenger, which no registry here serves. It carries
// calls as they are, with no codec: the engine (an example or a test) implements it and plays the
// Dart side.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Hands [handler] the calls that the Dart side makes on [channel]; null removes it. */
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?)

    /** Hands a call from the platform side to the Dart side on [channel]. */
    fun send(channel: String, call: MethodCall)
}
