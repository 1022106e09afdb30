package com.calverex.businessapiextensionkit

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * Each method builds a parameter map and forwards it to requestWithApiName; results arrive only
 * through the callback, as a String.
 */
object ThingSmartBusinessRequest {
  @JvmStatic
  fun getHourData(
    devId: String,
    dpId: String,
    date: String,
    auto: Int = 0,
    type: String = StatType.SUM.value,
    keepScalaPoint: Boolean = false,
    callback: IThingDataCallback<String>
  ) {
    // auto is always sent here, defaulting to 0, unlike the day and month calls where it is
    // optional.
    val map = mutableMapOf<String, Any>().apply {
      put("devId", devId)
      put("dpId", dpId)
      put("date", date)
      put("auto", auto)
      put("type", type)
      put("keepScalaPoint", keepScalaPoint)
    }
    // API name and version travel together; the hour and 15-minute lists use version 1.0, while
    // day and month use 2.0.
    ThingHomeSdk.getRequestInstance()
      .requestWithApiName("thing.m.dp.rang.stat.hour.list", "1.0", map, String::class.java, callback)
  }

  /**
   * get day data
   *
   * @param devId device id
   * @param dpId dp id
   * @param type statistical function type
   * @param startDay start day
   * @param endDay end day
   * @param auto auto choose dp data
   * @param keepScalaPoint keep dp scala point
   * @param callback callback
   */
  @JvmStatic
  fun getDayData(
    devId: String,
    dpId: String,
    type: String = StatType.SUM.value,
    startDay: String,
    endDay: String,
    auto: Int? = null,
    keepScalaPoint: Boolean = false,
    callback: IThingDataCallback<String>
  ) {
    val map = mutableMapOf<String, Any>().apply {
      put("devId", devId)
      put("dpId", dpId)
      put("type", type)
      put("startDay", startDay)
      put("endDay", endDay)
      put("keepScalaPoint", keepScalaPoint)
      // A null auto leaves the key out of the request entirely rather than sending a default.
      auto?.let {
        put("auto", it)
      }
    }
    ThingHomeSdk.getRequestInstance()
      .requestWithApiName("thing.m.dp.rang.stat.day.list", "2.0", map, String::class.java, callback)
  }

  /**
   * get month data
   *
   * @param devId device id
   * @param dpId dp id
   * @param type statistical function type
   * @param startMonth start month
   * @param endMonth end month
   * @param auto auto choose dp data
   * @param keepScalaPoint keep dp scala point
   * @param callback callback
   */
  @JvmStatic
  fun getMonthData(
    devId: String,
    dpId: String,
    type: String = StatType.SUM.value,
    startMonth: String,
    endMonth: String,
    auto: Int? = null,
    keepScalaPoint: Boolean = false,
    callback: IThingDataCallback<String>
  ) {
    val map = mutableMapOf<String, Any>().apply {
      put("devId", devId)
      put("dpId", dpId)
      put("type", type)
      put("startMonth", startMonth)
      put("endMonth", endMonth)
      put("keepScalaPoint", keepScalaPoint)
      // Same rule as the day call: the key is sent only when auto is given.
      auto?.let {
        put("auto", it)
      }
    }
    ThingHomeSdk.getRequestInstance()
      .requestWithApiName(
        "thing.m.dp.rang.stat.month.list",
        "2.0",
        map,
        String::class.java,
        callback
      )
  }

  /**
   * get 15min data list
   *
   * @param devId device id
   * @param dpId dp id
   * @param date date
   * @param type statistical function type
   * @param auto auto choose dp data
   * @param keepScalaPoint keep dp scala point
   * @param callback callback
   */
  @JvmStatic
  fun get15MinData(
    devId: String,
    dpId: String,
    date: String,
    type: String = StatType.SUM.value,
    auto: Int = 0,
    keepScalaPoint: Boolean = false,
    callback: IThingDataCallback<String>
  ) {
    val map = mutableMapOf<String, Any>().apply {
      put("devId", devId)
      put("dpId", dpId)
      put("date", date)
      put("type", type)
      put("auto", auto)
      put("keepScalaPoint", keepScalaPoint)
    }
    ThingHomeSdk.getRequestInstance()
      .requestWithApiName(
        "thing.m.dp.rang.dp.15min.list",
        "1.0",
        map,
        String::class.java,
        callback
      )
  }

  /**
   * value is the string put into the type parameter; the default for every call is SUM, sent as
   * "sum".
   */
  enum class StatType(val value: String) {
    SUM("sum"), MINUX("minux"), MIN("min"), MAX("max"), AVG("avg"), COUNT("count"), RECENT("recent");

    /**
     * Returning value lets the enum be used directly wherever its wire string is expected.
     */
    override fun toString(): String = value
  }

}
