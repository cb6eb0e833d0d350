// Stand-ins for the push SDK's callbacks (com.umeng.message.api), through which PushAgent and
// TagManager answer.
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String?)

    fun onFailure(errorCode: String?, errorMessage: String?)
}

interface UPushSettingCallback {
    fun onSuccess()

    fun onFailure(errorCode: String?, errorMessage: String?)
}

fun interface UPushAliasCallback {
    fun onMessage(isSuccess: Boolean, message: String?)
}

interface UPushTagCallback<T> {
    fun onMessage(isSuccess: Boolean, tagResult: T?)
}
