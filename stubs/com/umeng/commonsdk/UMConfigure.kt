// Stand-in for the push SDK's UMConfigure (Maven Central's com.umeng.umsdk:push lacks members that the
// plug-in calls): it keeps what init is given, for PushAgent.register.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    internal var appKey: String? = null
        private set
    internal var channel: String? = null
        private set
    internal var logging = false
        private set

    @JvmStatic
    fun init(context: Context?, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        this.channel = channel
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logging = enabled
    }
}
