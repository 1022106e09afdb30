/*
 * Base of the micro-service that other modules ask for the id and name of the user's current home.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;

/**
 * The micro-service that knows the user's current home (family).
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();
}
