package com.calverex.smart.archer.api.bean;

/**
 * Data a cell reports back once bound.
 */
public interface IThingBaseData {
}
