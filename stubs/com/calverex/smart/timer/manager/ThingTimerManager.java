// Stand-in for the vendor timer SDK's manager (no member of it is called by the app).
package com.calverex.smart.timer.manager;

import com.calverex.smart.timer.manager.api.IThingTimerManager;

public class ThingTimerManager implements IThingTimerManager {
}
