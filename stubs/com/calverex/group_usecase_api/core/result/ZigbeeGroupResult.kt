// Stand-in for the vendor group use-case library's result of a group change: the devices that
// could not be added or removed, an error code per such device, and the group's id.
package com.calverex.group_usecase_api.core.result

data class ZigbeeGroupResult(
    private val addFailList: List<String>,
    private val delFailList: List<String>,
    val errorCodes: Map<String, Int> = emptyMap(),
    val groupId: Long? = null,
) : IGroupResult {
    override fun getAddFailList(): List<String> = addFailList

    override fun getDelFailList(): List<String> = delFailList
}
