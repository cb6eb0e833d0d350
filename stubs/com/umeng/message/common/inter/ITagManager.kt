// Stand-in for the push SDK's ITagManager: the Result that a tag request answers with.
package com.umeng.message.common.inter

interface ITagManager {
    data class Result(val status: String, val msg: String)
}
