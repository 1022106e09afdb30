// Stand-in for the vendor timer SDK's manager. Nothing in the app calls a member of it; it is handed
// out by ThingDeviceDetailKit.getDeviceTimerManager().
package com.calverex.smart.timer.manager.api;

public interface IThingTimerManager {
}
