/*
 * Checks UmengPushPlugin from the Dart side: each test calls methods through DartSide and reads
 * the replies and the events sent back. A new plug-in is attached to the same DartSide before each
 * test. Most tests call initialize first, because the alias, tag and push-switch requests need a
 * registered device token. The other tests check how requests fail without one.
 */
package com.zennomex.gxhzslswlyxgs

import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UmengPushPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dart = DartSide()
    private val plugin = UmengPushPlugin()
    /**
     * Kept as a field so detachingClearsTheHandler can pass the same binding to
     * onDetachedFromEngine.
     */
    private val binding = FlutterPlugin.FlutterPluginBinding(app, dart)

    @Before
    fun attach() = plugin.onAttachedToEngine(binding)

    /**
     * The in-process PushAgent derives the token from appKey, channel and package name, so the
     * same key always gives the same token, and an empty key gives none.
     */
    private fun initialize(appKey: String) =
        dart.call("initialize", mapOf("appKey" to appKey, "channel" to "test", "isDebug" to false))

    private fun eventNames() = dart.events.map { it.method }

    @Test
    fun initializeRegistersTheDeviceAndDartGetsItsToken() {
        // The PushAgent under stubs answers its register callback on the calling thread, so the
        // token event has already been sent when initialize returns true.
        assertEquals(true, initialize("key-1"))
        val event = dart.events.single()
        assertEquals("onRegisterDeviceToken", event.method)
        val token = event.argument<String>("token")
        assertTrue(!token.isNullOrEmpty())
        assertEquals(token, dart.call("getDeviceToken"))
    }

    @Test
    fun beforeInitializeThereIsNoTokenPushIsOffAndRequestsFail() {
        assertNull(dart.call("getDeviceToken"))
        assertEquals(false, dart.call("isPushEnabled"))
        for ((method, code) in listOf(
            "setAlias" to "SET_ALIAS_ERROR",
            "deleteAlias" to "DELETE_ALIAS_ERROR",
            "enablePush" to "ENABLE_PUSH_ERROR",
            "disablePush" to "DISABLE_PUSH_ERROR",
        )) {
            // as? turns any reply that isn't an Error into a null code. A wrong reply then fails
            // with the method name as the message, not with a cast exception.
            assertEquals(method, code, (dart.call(method, mapOf("alias" to "a")) as? DartSide.Error)?.code)
        }
    }

    @Test
    fun anEmptyAppKeyRegistersNoDeviceAndLaterRequestsFail() {
        // With an empty appKey, registering calls onFailure and yields no token, yet initialize is
        // still expected to answer true and send no event.
        assertEquals(true, initialize(""))
        assertTrue(dart.events.isEmpty())
        assertNull(dart.call("getDeviceToken"))
        assertEquals("SET_ALIAS_ERROR", (dart.call("setAlias", mapOf("alias" to "a")) as DartSide.Error).code)
        // Without a token, the in-process getTags answers false with null, which the plug-in is
        // expected to report as GET_TAGS_ERROR.
        assertEquals("GET_TAGS_ERROR", (dart.call("getAllTags") as DartSide.Error).code)
    }

    @Test
    fun missingArgumentsAreRejected() {
        initialize("key-1")
        // Covers a missing appKey, a missing alias, empty tag lists and a missing tags key. Each
        // is expected to answer INVALID_ARGUMENT.
        for ((method, arguments) in listOf(
            "initialize" to mapOf("channel" to "test"),
            "setAlias" to emptyMap<String, Any>(),
            "addTags" to mapOf("tags" to emptyList<String>()),
            "deleteTags" to mapOf("tags" to emptyList<String>()),
            "addTags" to emptyMap<String, Any>(),
        )) {
            assertEquals(method, "INVALID_ARGUMENT", (dart.call(method, arguments) as DartSide.Error).code)
        }
    }

    @Test
    fun aliasIsSetAndDeleted() {
        initialize("key-1")
        assertEquals(true, dart.call("setAlias", mapOf("alias" to "user-1")))
        // deleteAlias is sent with no arguments. The in-process agent removes the alias by its
        // type alone.
        assertEquals(true, dart.call("deleteAlias"))
    }

    @Test
    fun getAllTagsAnswersTheTagsLeftAfterAddingAndDeleting() {
        // The stored tags are keyed by the token, which comes from the appKey. A key that no other
        // test uses keeps these tags apart from tags added under key-1.
        initialize("key-tags")
        assertEquals(true, dart.call("addTags", mapOf("tags" to listOf("a", "b", "c"))))
        assertEquals(true, dart.call("deleteTags", mapOf("tags" to listOf("b"))))
        // The tags sit in a LinkedHashSet, so insertion order survives: a,b,c minus b gives a,c.
        assertEquals(listOf("a", "c"), dart.call("getAllTags"))
    }

    @Test
    fun pushIsDisabledAndEnabled() {
        initialize("key-1")
        // A successful register turns push on in the in-process agent, so it reads true right
        // after initialize.
        assertEquals(true, dart.call("isPushEnabled"))
        assertEquals(true, dart.call("disablePush"))
        assertEquals(false, dart.call("isPushEnabled"))
        assertEquals(true, dart.call("enablePush"))
        assertEquals(true, dart.call("isPushEnabled"))
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call("getBadgeCount"))
    }

    @Test
    fun messagesAndClicksReachDart() {
        initialize("key-1")
        // Drops the token event from initialize, so only the three message events are counted.
        dart.events.clear()
        val agent = PushAgent.getInstance(app)
        val message = UMessage().apply {
            title = "Title"
            text = "Text"
            msg_id = "m-1"
            custom = "{\"page\":2}"
        }
        agent.messageHandler.dealWithNotificationMessage(app, message)
        agent.messageHandler.dealWithCustomMessage(app, message)
        agent.notificationClickHandler.dealWithCustomAction(app, message)

        // Each handler is expected to send one event, in call order: two receipts, then the click.
        assertEquals(listOf("onReceiveMessage", "onReceiveMessage", "onOpenNotification"), eventNames())
        // The click event's arguments are expected to be a map of the message's fields, keyed by
        // the UMessage field names.
        val fields = dart.events[2].arguments as Map<*, *>
        assertEquals("Title", fields["title"])
        assertEquals("m-1", fields["msg_id"])
        assertEquals("{\"page\":2}", fields["custom"])
    }

    @Test
    fun detachingClearsTheHandler() {
        assertTrue(dart.hasHandler("umeng_push"))
        // onDetachedFromEngine is expected to clear the channel's handler, which DartSide removes
        // when it is handed null.
        plugin.onDetachedFromEngine(binding)
        assertFalse(dart.hasHandler("umeng_push"))
    }
}
