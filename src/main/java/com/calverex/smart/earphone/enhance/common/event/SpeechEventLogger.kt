/*
 * Declares a singleton object that currently holds no members.
 */
package com.calverex.smart.earphone.enhance.common.event

object SpeechEventLogger {
}
