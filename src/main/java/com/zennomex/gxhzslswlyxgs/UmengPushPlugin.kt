/*
 * Bridges a Flutter method channel named "umeng_push" to the Umeng push SDK on Android.
 * onAttachedToEngine creates the channel and keeps the application context. onMethodCall then
 * routes each Dart call by name to a private method that answers through the given Result.
 * initialize must run first: it sets up the SDK, stores the PushAgent that the alias, enable,
 * disable, token and status calls read, and installs handlers that send registration tokens,
 * received messages and notification clicks back to Dart on the same channel through
 * convertUMessageToMap. Tag calls go through the TagManager singleton and do not read pushAgent.
 */
package com.zennomex.gxhzslswlyxgs

import android.content.Context
import android.util.Log

import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import com.umeng.message.api.UPushTagCallback
import com.umeng.message.entity.UMessage
import com.umeng.message.common.inter.ITagManager
import com.umeng.message.tag.TagManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 友盟推送插件
 */
class UmengPushPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Created on attach and used both ways: it receives Dart calls and sends the
     * onRegisterDeviceToken, onReceiveMessage and onOpenNotification events back to Dart.
     */
    private lateinit var channel: MethodChannel
    /**
     * Application context from the binding, used for SDK setup, so it is not tied to any single
     * activity.
     */
    private lateinit var context: Context
    /**
     * Stays null until initialize reaches getInstance. While it is null, the alias and
     * enable/disable calls reply with an error, and the token and status calls reply with null and
     * false.
     */
    private var pushAgent: PushAgent? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The Dart side must use the same channel name, or its calls never reach this handler.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "umeng_push")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    /**
     * Arguments are read by key from the call's argument map, and a missing key gives null, which
     * the target methods check. Unknown method names get notImplemented, which Dart sees as a
     * MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initialize" -> {
                val appKey = call.argument<String>("appKey")
                // The channel string is optional and is passed to the SDK as is, even when null.
                val channel = call.argument<String>("channel")
                // A missing or null isDebug turns SDK logging off.
                val isDebug = call.argument<Boolean>("isDebug") ?: false
                initialize(appKey, channel, isDebug, result)
            }

            "getDeviceToken" -> getDeviceToken(result)
            "setAlias" -> {
                val alias = call.argument<String>("alias")
                setAlias(alias, result)
            }

            "deleteAlias" -> deleteAlias(result)
            "addTags" -> {
                // A missing tags key gives null, which addTags rejects along with an empty list.
                val tags = call.argument<List<String>>("tags")
                addTags(tags, result)
            }

            "deleteTags" -> {
                val tags = call.argument<List<String>>("tags")
                deleteTags(tags, result)
            }

            "getAllTags" -> getAllTags(result)
            "enablePush" -> enablePush(result)
            "disablePush" -> disablePush(result)
            "isPushEnabled" -> isPushEnabled(result)
            else -> result.notImplemented()
        }
    }

    /**
     * 初始化友盟推送
     */
    private fun initialize(appKey: String?, channel: String?, isDebug: Boolean, result: Result) {
        // Replies success(true) once the SDK is set up and the handlers are installed, without
        // waiting for registration. The device token comes later as an onRegisterDeviceToken
        // event. Any exception thrown during these setup steps is reported as INIT_ERROR.
        try {
            if (appKey == null) {
                result.error("INVALID_ARGUMENT", "AppKey不能为空", null)
                return
            }

            Log.d("UmengPush", "开始初始化友盟推送，AppKey: $appKey, Channel: $channel")

            // 初始化友盟基础组件
            UMConfigure.init(
                context,
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )

            // 设置日志开关
            UMConfigure.setLogEnabled(isDebug)

            // 获取PushAgent实例
            pushAgent = PushAgent.getInstance(context)

            // 设置注册回调
            pushAgent?.register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String?) {
                    // A null token is sent as an empty string, so Dart always finds a String under
                    // the token key.
                    val resultMap = mapOf("token" to (deviceToken ?: ""))
                    this@UmengPushPlugin.channel.invokeMethod("onRegisterDeviceToken", resultMap)
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                }
            })

            // 设置通知消息处理
            pushAgent?.messageHandler = object : UmengMessageHandler() {
                // The super call runs first so the SDK's own handling of the message still
                // happens. Only after that is the message forwarded to Dart.
                override fun dealWithNotificationMessage(context: Context?, uMessage: UMessage?) {
                    super.dealWithNotificationMessage(context, uMessage)
                    Log.d("UmengPush", "收到通知消息: ${uMessage?.title}")

                    // 通过MethodChannel传递消息数据到Flutter
                    uMessage?.let {
                        val messageMap = convertUMessageToMap(it)
                        this@UmengPushPlugin.channel.invokeMethod("onReceiveMessage", messageMap)
                    }
                }

                // Custom messages reach Dart under the same onReceiveMessage event as
                // notifications, so the Dart side cannot tell the two apart by event name alone.
                override fun dealWithCustomMessage(context: Context?, uMessage: UMessage?) {
                    super.dealWithCustomMessage(context, uMessage)
                    Log.d("UmengPush", "收到自定义消息: ${uMessage?.title}")

                    uMessage?.let {
                        val messageMap = convertUMessageToMap(it)
                        this@UmengPushPlugin.channel.invokeMethod("onReceiveMessage", messageMap)
                    }
                }
            }

            // 设置通知打开处理
            pushAgent?.notificationClickHandler = object : UmengNotificationClickHandler() {
                // Only clicks that reach dealWithCustomAction are forwarded as onOpenNotification.
                // Any other click handling stays with the base class.
                override fun dealWithCustomAction(context: Context?, uMessage: UMessage?) {
                    super.dealWithCustomAction(context, uMessage)
                    Log.d("UmengPush", "点击通知: ${uMessage?.title}")

                    uMessage?.let {
                        val messageMap = convertUMessageToMap(it)
                        this@UmengPushPlugin.channel.invokeMethod("onOpenNotification", messageMap)
                    }
                }
            }

            Log.d("UmengPush", "友盟推送初始化完成")
            result.success(true)
        } catch (e: Exception) {
            Log.e("UmengPush", "初始化失败", e)
            result.error("INIT_ERROR", "初始化失败: ${e.message}", null)
        }
    }

    /**
     * 获取设备Token
     */
    private fun getDeviceToken(result: Result) {
        try {
            // Before initialize, pushAgent is null, so Dart receives null as a success value
            // rather than an error.
            val token = pushAgent?.registrationId
            result.success(token)
        } catch (e: Exception) {
            result.error("GET_TOKEN_ERROR", "获取Token失败: ${e.message}", null)
        }
    }

    /**
     * 设置用户别名
     */
    private fun setAlias(alias: String?, result: Result) {
        try {
            if (alias == null) {
                result.error("INVALID_ARGUMENT", "别名不能为空", null)
                return
            }

            // The alias type "default" must match the type passed to deleteAlias. An alias set
            // under another type is not touched by deleteAlias. Before initialize the call fails at
            // once; after it, the result is answered from the SDK callback, so the Dart future
            // completes only when the callback fires.
            if (pushAgent == null) {
                result.error("SET_ALIAS_ERROR", "设置别名失败: 未初始化", null)
                return
            }

            // The lambda may run after this method has returned. Each of its branches replies to
            // result once.
            pushAgent?.setAlias(alias, "default") { isSuccess, message ->
                if (isSuccess) {
                    Log.d("UmengPush", "设置别名成功: $alias")
                    result.success(true)
                } else {
                    Log.e("UmengPush", "设置别名失败: $message")
                    result.error("SET_ALIAS_ERROR", "设置别名失败: $message", null)
                }
            }
        } catch (e: Exception) {
            Log.e("UmengPush", "设置别名异常", e)
            result.error("SET_ALIAS_ERROR", "设置别名失败: ${e.message}", null)
        }
    }

    /**
     * 删除用户别名
     */
    private fun deleteAlias(result: Result) {
        try {
            if (pushAgent == null) {
                result.error("DELETE_ALIAS_ERROR", "删除别名失败: 未初始化", null)
                return
            }

            // Uses the same alias type as setAlias, so it acts on the alias stored under that
            // type.
            pushAgent?.deleteAlias("default", "") { isSuccess, message ->
                if (isSuccess) {
                    Log.d("UmengPush", "删除别名成功")
                    result.success(true)
                } else {
                    Log.e("UmengPush", "删除别名失败: $message")
                    result.error("DELETE_ALIAS_ERROR", "删除别名失败: $message", null)
                }
            }
        } catch (e: Exception) {
            Log.e("UmengPush", "删除别名异常", e)
            result.error("DELETE_ALIAS_ERROR", "删除别名失败: ${e.message}", null)
        }
    }

    /**
     * 添加标签
     */
    private fun addTags(tags: List<String>?, result: Result) {
        try {
            // An empty list is rejected as well as a missing one, so the SDK is never called with
            // no tags.
            if (tags == null || tags.isEmpty()) {
                result.error("INVALID_ARGUMENT", "标签列表不能为空", null)
                return
            }

            // Unlike the alias calls, this does not check pushAgent. The request goes through the
            // TagManager singleton, and the reply comes from onMessage. The list is spread into
            // varargs, so ["a", "b"] becomes addTags(callback, "a", "b").
            TagManager.getInstance().addTags(object : UPushTagCallback<ITagManager.Result> {
                override fun onMessage(
                    isSuccess: Boolean,
                    tagResult: ITagManager.Result?
                ) {
                    if (isSuccess) {
                        Log.d("UmengPush", "添加标签成功: $tags")
                        result.success(true)
                    } else {
                        // tagResult goes into the message through its toString and shows as null
                        // when the SDK passes none.
                        result.error("ADD_TAGS_ERROR", "添加标签失败: $tagResult", null)
                    }
                }
            }, *tags.toTypedArray())
        } catch (e: Exception) {
            Log.e("UmengPush", "添加标签异常", e)
            result.error("ADD_TAGS_ERROR", "添加标签失败: ${e.message}", null)
        }
    }

    /**
     * 删除标签
     */
    private fun deleteTags(tags: List<String>?, result: Result) {
        try {
            if (tags == null || tags.isEmpty()) {
                result.error("INVALID_ARGUMENT", "标签列表不能为空", null)
                return
            }

            // Same flow as addTags: the list is spread into varargs, and the reply is sent only
            // from onMessage.
            TagManager.getInstance().deleteTags(object : UPushTagCallback<ITagManager.Result> {
                override fun onMessage(
                    isSuccess: Boolean,
                    tagResult: ITagManager.Result?
                ) {
                    if (isSuccess) {
                        Log.d("UmengPush", "删除标签成功: $tags")
                        result.success(true)
                    } else {
                        result.error("DELETE_TAGS_ERROR", "删除标签失败: $tagResult", null)
                    }
                }
            }, *tags.toTypedArray())
        } catch (e: Exception) {
            Log.e("UmengPush", "删除标签异常", e)
            result.error("DELETE_TAGS_ERROR", "删除标签失败: ${e.message}", null)
        }
    }

    /**
     * 获取所有标签
     */
    private fun getAllTags(result: Result) {
        try {
            // On success the list is returned as given, which may be null. On failure no detail
            // from the SDK is included in the error.
            TagManager.getInstance().getTags(object : UPushTagCallback<List<String>> {
                override fun onMessage(isSuccess: Boolean, tagResult: List<String>?) {
                    if (isSuccess) {
                        Log.d("UmengPush", "获取标签成功: $tagResult")
                        result.success(tagResult)
                    } else {
                        result.error("GET_TAGS_ERROR", "获取标签失败", null)
                    }
                }
            })
        } catch (e: Exception) {
            Log.e("UmengPush", "获取标签异常", e)
            result.error("GET_TAGS_ERROR", "获取标签失败: ${e.message}", null)
        }
    }

    /**
     * 启用推送
     */
    private fun enablePush(result: Result) {
        try {
            // Before initialize the call fails at once; after it, success and failure are reported
            // only from inside the callback. The catch block covers only exceptions thrown while
            // the request is being issued.
            if (pushAgent == null) {
                result.error("ENABLE_PUSH_ERROR", "启用推送失败: 未初始化", null)
                return
            }

            pushAgent?.enable(object : UPushSettingCallback {
                override fun onSuccess() {
                    Log.d("UmengPush", "启用推送成功")
                    result.success(true)
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    Log.e("UmengPush", "启用推送失败: $errorMessage")
                    result.error("ENABLE_PUSH_ERROR", "启用推送失败: $errorMessage", null)
                }
            })
        } catch (e: Exception) {
            Log.e("UmengPush", "启用推送异常", e)
            result.error("ENABLE_PUSH_ERROR", "启用推送失败: ${e.message}", null)
        }
    }

    /**
     * 禁用推送
     */
    private fun disablePush(result: Result) {
        try {
            if (pushAgent == null) {
                result.error("DISABLE_PUSH_ERROR", "禁用推送失败: 未初始化", null)
                return
            }

            // Mirrors enablePush. A null pushAgent fails at once; otherwise the reply comes only
            // from the callback.
            pushAgent?.disable(object : UPushSettingCallback {
                override fun onSuccess() {
                    Log.d("UmengPush", "禁用推送成功")
                    result.success(true)
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    Log.e("UmengPush", "禁用推送失败: $errorMessage")
                    result.error("DISABLE_PUSH_ERROR", "禁用推送失败: $errorMessage", null)
                }
            })
        } catch (e: Exception) {
            Log.e("UmengPush", "禁用推送异常", e)
            result.error("DISABLE_PUSH_ERROR", "禁用推送失败: ${e.message}", null)
        }
    }

    /**
     * 检查推送是否已启用
     */
    private fun isPushEnabled(result: Result) {
        try {
            // Reads the SDK's notification state directly, without a callback. Before initialize,
            // the null pushAgent yields false rather than an error.
            val isEnabled = pushAgent?.isNotificationEnabled ?: false
            Log.d("UmengPush", "推送启用状态: $isEnabled")
            result.success(isEnabled)
        } catch (e: Exception) {
            Log.e("UmengPush", "检查推送状态异常", e)
            result.error("CHECK_PUSH_ERROR", "检查推送状态失败: ${e.message}", null)
        }
    }

    /**
     * 将UMessage转换为Map以便传递到Flutter
     */
    private fun convertUMessageToMap(uMessage: UMessage): Map<String, Any?> {
        // Keys reuse the UMessage field names, so Dart reads each value under the same name, and
        // null fields are sent as null. Every value must be a type the Flutter standard message
        // codec can encode.
        return mapOf(
            "title" to uMessage.title,
            "text" to uMessage.text,
            "ticker" to uMessage.ticker,
            "builder_id" to uMessage.builder_id,
            "icon" to uMessage.icon,
            "sound" to uMessage.sound,
            "play_vibrate" to uMessage.play_vibrate,
            "play_lights" to uMessage.play_lights,
            "play_sound" to uMessage.play_sound,
            "after_open" to uMessage.after_open,
            "url" to uMessage.url,
            "activity" to uMessage.activity,
            "custom" to uMessage.custom,
            "msg_id" to uMessage.msg_id,
            "display_type" to uMessage.display_type
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the call handler is removed. pushAgent, context and the SDK handlers set in
        // initialize are left as they are.
        channel.setMethodCallHandler(null)
    }
}
