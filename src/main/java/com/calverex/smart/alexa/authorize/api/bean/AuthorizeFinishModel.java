package com.calverex.smart.alexa.authorize.api.bean;

/**
 * Posted on the SDK's event bus when the account linking has finished.
 */
public class AuthorizeFinishModel {
}
