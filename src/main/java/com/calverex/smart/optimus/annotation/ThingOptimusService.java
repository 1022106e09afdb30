/*
 * Runtime-retained type annotation; ThingOptimusSdk reads value() by reflection and stores the
 * started manager under that interface.
 */
package com.calverex.smart.optimus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an SDK module manager and names the interface it is found by.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingOptimusService {
    Class<?> value();
}
