// Stand-in for the push SDK's PushAgent and its push server, which can't be reached from here (Maven
// Central's com.umeng.umsdk:push lacks members that the plug-in calls). It keeps in the process what
// the server keeps for each device token: one alias per type, and the tags (see TagManager).
// Callbacks are answered on the calling thread.
package com.umeng.message

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import java.util.UUID

class PushAgent private constructor(private val context: Context) {
    var messageHandler = UmengMessageHandler()
    var notificationClickHandler = UmengNotificationClickHandler()

    /** The device token that register gave; null before, and when registering failed. */
    var registrationId: String? = null
        private set

    var isNotificationEnabled = false
        private set

    /** Gives the device a token from the appKey and channel that UMConfigure.init kept; push is then on. */
    fun register(callback: UPushRegisterCallback) {
        val appKey = UMConfigure.appKey
        // This stub makes the token locally: a name-based (MD5) UUID of appKey/channel/package
        // without dashes, 32 hex characters, the same for the same three. The SDK gets the token
        // from its server.
        registrationId = if (appKey.isNullOrEmpty()) null else UUID.nameUUIDFromBytes(
            "$appKey/${UMConfigure.channel}/${context.packageName}".toByteArray()
        ).toString().replace("-", "")
        isNotificationEnabled = registrationId != null
        val token = registrationId
            ?: return callback.onFailure(NO_TOKEN, "$NO_TOKEN_MESSAGE: UMConfigure.init was given no appKey")
        if (UMConfigure.logging) Log.i(TAG, "device registered, token $token")
        callback.onSuccess(token)
    }

    fun setAlias(alias: String, type: String, callback: UPushAliasCallback) {
        val device = device() ?: return callback.onMessage(false, NO_TOKEN_MESSAGE)
        device.aliases[type] = alias
        callback.onMessage(true, "alias $alias set under type $type")
    }

    /** Removes the alias kept under [type]; the device has one per type, so [alias] isn't needed to find it. */
    fun deleteAlias(type: String, alias: String, callback: UPushAliasCallback) {
        val device = device() ?: return callback.onMessage(false, NO_TOKEN_MESSAGE)
        callback.onMessage(true, "alias ${device.aliases.remove(type)} deleted from type $type")
    }

    fun enable(callback: UPushSettingCallback) = setEnabled(true, callback)

    fun disable(callback: UPushSettingCallback) = setEnabled(false, callback)

    private fun setEnabled(enabled: Boolean, callback: UPushSettingCallback) {
        if (registrationId == null) return callback.onFailure(NO_TOKEN, NO_TOKEN_MESSAGE)
        isNotificationEnabled = enabled
        callback.onSuccess()
    }

    /** What the server keeps for one device token. */
    internal class Device {
        val aliases = HashMap<String, String>()
        val tags = LinkedHashSet<String>()
    }

    companion object {
        private const val TAG = "PushAgent"
        internal const val NO_TOKEN = "NO_DEVICE_TOKEN"
        internal const val NO_TOKEN_MESSAGE = "the device has no token yet"

        private var instance: PushAgent? = null
        private val devices = HashMap<String, Device>()

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: PushAgent(context.applicationContext).also { instance = it }

        /** The server's record of the registered device; null while it has no token. */
        internal fun device(): Device? = instance?.registrationId?.let { devices.getOrPut(it) { Device() } }
    }
}
