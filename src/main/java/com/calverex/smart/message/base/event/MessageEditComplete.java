package com.calverex.smart.message.base.event;

/**
 * Posted when the user leaves the edit mode of a message list.
 */
public class MessageEditComplete {
}
