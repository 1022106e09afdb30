/*
 * Declares the watch plugin's operations on a stock list: add, check-and-cover, delete, sort,
 * query whether it is synced, listen for sync, and report a sync update. It also declares checks
 * for whether an app is installed and a query for the locally supported app list. Implementations
 * receive request beans and answer through ThingPluginResult values.
 */
package com.calverex.smart.plugin.tuniwatchmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniwatchmanager.bean.HasInstallBean;
import com.calverex.smart.plugin.tuniwatchmanager.bean.HasInstallResultBean;
import com.calverex.smart.plugin.tuniwatchmanager.bean.LocalSupportAppListResponsed;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockAdd;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockCheckAndCover;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockDelete;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockIsSync;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockSort;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockSyncData;

/**
 * Every asynchronous method takes separate success and error callbacks. Only isSync, appHasInstall
 * and getLocalSupportAppList type their success result: a Boolean, a HasInstallResultBean and a
 * LocalSupportAppListResponsed. The others pass a raw ThingPluginResult. onStockSyncUpdate takes a
 * StockSyncData with no callbacks or return value. appHasInstallSync is the only member that
 * returns its result directly instead of through a callback.
 */
public interface ITUNIWatchManagerSpec {

  /**
   * 添加股票
   */
  void addStock(
      StockAdd watchStockBean,
      final ITUNIChannelCallback<ThingPluginResult> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 检查或覆盖股票
   */
  void checkAndCoverStocks(
      StockCheckAndCover checkAndCoverBean,
      final ITUNIChannelCallback<ThingPluginResult> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 删除股票
   */
  void deleteStock(
      StockDelete deleteBean,
      final ITUNIChannelCallback<ThingPluginResult> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 查询是否已同步
   */
  void isSync(
      StockIsSync bean,
      final ITUNIChannelCallback<ThingPluginResult<Boolean>> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 同步数据监听
   */
  void listenStockSync(
      final ITUNIChannelCallback<ThingPluginResult> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 排序
   */
  void sortStocks(
      StockSort sortBean,
      final ITUNIChannelCallback<ThingPluginResult> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 同步数据监听触发
   */
  void onStockSyncUpdate(StockSyncData bean);

  /**
   * 应用安装查询
   */
  void appHasInstall(
      HasInstallBean hasInstallBean,
      final ITUNIChannelCallback<ThingPluginResult<HasInstallResultBean>> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 本地支持的应用列表查询
   */
  void getLocalSupportAppList(
      final ITUNIChannelCallback<ThingPluginResult<LocalSupportAppListResponsed>> successCallback,
      final ITUNIChannelCallback<ThingPluginResult> errorCallback);

  /**
   * 应用安装同步查询
   */
  ThingPluginResult appHasInstallSync(HasInstallBean hasInstallBean);
}
