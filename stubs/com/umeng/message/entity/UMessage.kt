// Stand-in for the push SDK's UMessage: the fields of a pushed message that the plug-in reads.
package com.umeng.message.entity

class UMessage {
    var title: String? = null
    var text: String? = null
    var ticker: String? = null
    var builder_id = 0
    var icon: String? = null
    var sound: String? = null
    var play_vibrate = true
    var play_lights = true
    var play_sound = true
    var after_open: String? = null
    var url: String? = null
    var activity: String? = null
    var custom: String? = null
    var msg_id: String? = null
    var display_type: String? = null
}
