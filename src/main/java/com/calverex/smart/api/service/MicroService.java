package com.calverex.smart.api.service;

/**
 * Base of every micro-service: an abstract API class (AbsXxxService) extends it, an implementation
 * extends the API class and is registered with {@link MicroServiceManager} under the API's name.
 */
public abstract class MicroService {
}
