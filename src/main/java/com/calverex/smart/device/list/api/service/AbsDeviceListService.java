/*
 * Lets the device list publish, through its service, a RefreshAction that other modules can call
 * to reload it.
 */
package com.calverex.smart.device.list.api.service;

import com.calverex.smart.api.service.MicroService;

/**
 * Service of the device list: lets other modules have the list reloaded.
 */
public abstract class AbsDeviceListService extends MicroService {

    public abstract ExternalDeviceListConfig getExternalDeviceListConfig();

    public interface RefreshAction {
        void startRefresh(boolean showLoading, boolean fromUser);
    }

    public static class ExternalDeviceListConfig {
        /**
         * Null until the device list sets it, so callers must check it before calling
         * startRefresh.
         */
        private RefreshAction refreshAction;

        public RefreshAction getRefreshAction() {
            return refreshAction;
        }

        public void setRefreshAction(RefreshAction refreshAction) {
            this.refreshAction = refreshAction;
        }
    }
}
