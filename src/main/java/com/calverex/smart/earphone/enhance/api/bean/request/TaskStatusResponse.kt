/*
 * Groups string ids into six mutable lists, a success and a fail list each for plain, summary and
 * translate results, all starting empty.
 */
package com.calverex.smart.earphone.enhance.api.bean.request

class TaskStatusResponse {
    var success: MutableList<String> = ArrayList()
    var fail: MutableList<String> = ArrayList()
    var summarySuccess: MutableList<String> = ArrayList()
    var summaryFail: MutableList<String> = ArrayList()
    var translateSuccess: MutableList<String> = ArrayList()
    var translateFail: MutableList<String> = ArrayList()

    override fun toString(): String {
        return "TaskStatusResponse(success=$success, fail=$fail, summarySuccess=$summarySuccess, summaryFail=$summaryFail, translateSuccess=$translateSuccess, translateFail=$translateFail)"
    }

    /**
     * Empties all six lists in place so the instance can be reused; anyone holding a reference to
     * a list sees it emptied too.
     */
    fun clear() {
        success.clear()
        fail.clear()
        summarySuccess.clear()
        summaryFail.clear()
        translateSuccess.clear()
        translateFail.clear()
    }

}
