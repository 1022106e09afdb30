// Stand-in for the vendor SDK's plug-in registry: service(interface) gives the stand-in plug-in
// that serves the interface, or null when none does.
package com.calverex.sdk.core;

import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.api.StandInUser;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.api.StandInMqttPlugin;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.StandInDevicePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        registerService(IThingDevicePlugin.class, new StandInDevicePlugin());
        registerService(IThingUserAggregationPlugin.class, StandInUser.INSTANCE);
        registerService(IThingUserListenerPlugin.class, StandInUser.INSTANCE);
        registerService(com.calverex.smart.sdk.api.IThingMatterDevicePlugin.class, com.calverex.smart.sdk.StandInMatter.INSTANCE);
        registerService(IBaseUser.class, StandInUser.INSTANCE);
        registerService(IThingMqttPlugin.class, new StandInMqttPlugin());
        registerService(IThingUserPlugin.class, () -> StandInUser.INSTANCE.getUserCoreManager());
    }

    private PluginManager() {
    }

    public static <T> T service(Class<T> clazz) {
        return clazz.cast(SERVICES.get(clazz));
    }

    public static <T> void registerService(Class<T> clazz, T service) {
        SERVICES.put(clazz, service);
    }
}
