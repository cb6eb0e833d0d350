// Stand-in for the push SDK's TagManager: the server's tags for the device that PushAgent registered.
// Callbacks are answered on the calling thread.
package com.umeng.message.tag

import com.umeng.message.PushAgent
import com.umeng.message.api.UPushTagCallback
import com.umeng.message.common.inter.ITagManager

class TagManager private constructor() {
    fun addTags(callback: UPushTagCallback<ITagManager.Result>, vararg tags: String) =
        update(callback) { it.addAll(tags) }

    fun deleteTags(callback: UPushTagCallback<ITagManager.Result>, vararg tags: String) =
        update(callback) { it.removeAll(tags.toSet()) }

    fun getTags(callback: UPushTagCallback<List<String>>) {
        val device = PushAgent.device() ?: return callback.onMessage(false, null)
        callback.onMessage(true, device.tags.toList())
    }

    private fun update(callback: UPushTagCallback<ITagManager.Result>, change: (MutableSet<String>) -> Unit) {
        val device = PushAgent.device()
            ?: return callback.onMessage(false, ITagManager.Result("fail", PushAgent.NO_TOKEN_MESSAGE))
        change(device.tags)
        callback.onMessage(true, ITagManager.Result("ok", "${device.tags.size} tags"))
    }

    companion object {
        private val instance = TagManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
