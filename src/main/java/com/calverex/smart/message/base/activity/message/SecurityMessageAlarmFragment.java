package com.calverex.smart.message.base.activity.message;

/**
 * The alarm tab of the message center when the pack does not use the new alarm center: the alarm
 * messages as a plain message list (arguments "type_msg", "type_msg_title").
 */
public class SecurityMessageAlarmFragment extends MessageFragment {
}
