/*
 * Plain holder that the phone and SMS count calls of PushAlarmBusiness fill from the cloud answer;
 * every field stays zero or false until parsed.
 */
package com.calverex.smart.personal.message.core.bean

/**
 * Package of paid phone/SMS alarm reminders: status (see ServerStatus), times used and left.
 */
class AlarmTimesCount {
    var packageStatus: Int = 0
    var totalTimes: Int = 0
    var usedTimes: Int = 0
    var remainTimes: Int = 0
    var expireTime: Long = 0
    var bindPhone: Boolean = false
}
