package com.calverex.smart.iap.google.plugin

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.UserChoiceBillingListener
import com.android.billingclient.api.UserChoiceDetails
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.google.gson.Gson
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.iap.google.api.GoogleBillingPlugin
import com.calverex.smart.iap.google.api.IPaymentCallback
import com.calverex.smart.iap.google.api.OnExpendPurchaseChangedListener
import com.calverex.smart.iap.google.api.OnPurchaseChangedListener
import com.calverex.smart.iap.google.api.bean.PaymentParams
import com.calverex.smart.iap.google.api.bean.ProductQuery
import com.calverex.smart.iap.google.api.bean.ProductQueryDetails
import com.calverex.smart.iap.google.api.bean.ProductType
import com.calverex.smart.iap.google.data.GenericResult
import com.calverex.smart.iap.google.repository.IGoogleBillingRepository
import com.calverex.smart.iap.google.util.GoogleIapConfig
import com.calverex.smart.iap.google.util.convertToProduct
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Google billing client wrapper with Kotlin coroutines.
 * */
class GoogleBillingPluginImpl private constructor(
  val application: Application,
  private val billingRepository: IGoogleBillingRepository,
  private val defaultScope: CoroutineScope,
  private val reconnectAfterTimeMillis: Long,
) :
  GoogleBillingPlugin,
  PurchasesUpdatedListener,
  BillingClientStateListener,
  UserChoiceBillingListener {

  /**
   * Counts reconnect attempts scheduled from onBillingServiceDisconnected. Only onDestroy resets
   * it, so once DEFAULT_RECONNECT_TIMES is reached this instance schedules no further reconnects.
   */
  private val retryTimes = AtomicInteger()
  /**
   * Copy-on-write, so every notify method can iterate it from coroutines or the main thread while
   * other callers register or unregister listeners.
   */
  private val mPurchaseChangedListeners = CopyOnWriteArrayList<OnPurchaseChangedListener>()
  private val mProcessingOrders = ConcurrentHashMap<String, ProductType>()

  /** 记录已经产生AM订单的productId，key = orderId,value = productId */
  internal val mAMOrders = ConcurrentHashMap<String, String>()

  /** 记录已经产生Fuxi订单的productId，key = orderId,value = productId */
  internal val mOldFuxiOrders = ConcurrentHashMap<String, String>()

  /**
   * Instance of Google Billing client.
   */
  internal val billingClient: BillingClient = let {
    // Built once during construction. The listener is this instance, so purchase results arrive in
    // onPurchasesUpdated and user-choice events arrive in userSelectedAlternativeBilling.
    with(BillingClient.newBuilder(application)) {
      // Pending one-time purchases are enabled, so a purchase can arrive in a state other than
      // PURCHASED. handlePurchase and processMissingPurchases skip such purchases until a later
      // update or fetch reports them as purchased.
      enablePendingPurchases(
        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
      )
      setListener(this@GoogleBillingPluginImpl)
      // The config flag is read only once, while the client is built. Changing it later does not
      // affect this client, even though isEnableUserChoiceBilling reads the current value.
      if (GoogleIapConfig.isEnableUserChoiceBilling()) {
        enableUserChoiceBilling(this@GoogleBillingPluginImpl)
        L.i(TAG, "enableUserChoiceBilling")
      }
      build()
    }
  }

  /**
   * Entry point for every purchase-flow result. An OK result goes to upgrade verification when an
   * upgrade is pending or the list is empty; otherwise the list is verified. A cancel or any other
   * code goes straight to the listeners.
   */
  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    L.i(TAG, "onPurchasesUpdated: ${billingResult.responseCode}")

    when (billingResult.responseCode) {
      BillingClient.BillingResponseCode.OK -> {
        // A pending upgrade takes priority, so any purchases delivered with this OK result are not
        // passed to handlePurchase at all.
        if (mProcessingOrders.containsValue(ProductType.SUBS_UPGRADE)) {
          handleSubsUpgradeResult()
        } else {
          if (purchases.isNullOrEmpty()) {
            L.w(TAG, "Null purchase list or purchase upgrade success returned from response.")
            // An OK result without purchases counts as an upgrade completion.
            // dealSubsUpgradeVerification then returns error 26 if no active subscription carries
            // a recorded order ID.
            handleSubsUpgradeResult()
          } else {
            handlePurchase(purchases)
          }
        }
      }

      BillingClient.BillingResponseCode.USER_CANCELED -> {
        L.i(TAG, "onPurchasesUpdated: User canceled the purchase.")
        // Cancel callbacks run on the thread that delivered the update, whereas
        // notifyBillingFailure posts failures to the main dispatcher.
        mPurchaseChangedListeners.forEach { l -> l.onPurchaseCanceled() }
      }

      else -> {
        L.e(
          TAG,
          "onPurchasesUpdated: failed with [${billingResult.responseCode}]: ${billingResult.debugMessage}"
        )
        notifyBillingFailure(billingResult.responseCode, billingResult.debugMessage)
      }
    }
  }

  /**
   * Runs when the user picks alternative billing instead of Play. Each chosen product becomes an
   * object with id, type and offerToken; for example, one product gives a one-element array such
   * as [{"id":"p1","type":"…","offerToken":"t1"}].
   */
  override fun userSelectedAlternativeBilling(userChoiceDetails: UserChoiceDetails) {
    // Pass the external transaction token and the chosen products to the listeners.
    val jsonArray = JSONArray()
    userChoiceDetails.products?.forEach { o ->
      val jsonObject = JSONObject()
      jsonObject.put("id", o.id)
      jsonObject.put("type", o.type)
      jsonObject.put("offerToken", o.offerToken)
      jsonArray.put(jsonObject)
    }
    // The array is serialized to a string, so listeners receive plain strings rather than billing
    // library types.
    val json_products = jsonArray.toString()
    L.d(
      TAG, "userChoiceDetails.externalTransactionToken:" + userChoiceDetails.externalTransactionToken
        + " , userSelectedAlternativeBilling json_products:" + json_products
    )
    // Only listeners that also implement OnExpendPurchaseChangedListener receive this callback,
    // and it is posted to the main dispatcher.
    notifyUserSelectedAlternativeBilling(
      userChoiceDetails.externalTransactionToken,
      json_products
    )

  }

  /**
   * Handle a completed purchase.
   *
   * @param purchases Purchase list by [com.android.billingclient.api.PurchasesUpdatedListener.onPurchasesUpdated].
   * */
  private fun handlePurchase(purchases: MutableList<Purchase>) {
    L.i(TAG, "handlePurchase.")

    val currentUserPurchases = purchases.filter { p ->
      L.d(
        TAG,
        "handlePurchase, current user: ${getUserUniqueId()}" +
          ", user of this purchase: ${p.accountIdentifiers?.obfuscatedProfileId}"
      )
      getUserUniqueId().isNotBlank() && getUserUniqueId() == p.accountIdentifiers?.obfuscatedProfileId
    }

    // Only purchased, not yet acknowledged purchases qualify. A pending purchase waits for a later
    // update or for fetchPurchases.
    currentUserPurchases.forEach { p ->
      if (p.purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged) {
        // The chain stops without any notice when the order ID is null or not in
        // mProcessingOrders. An example is a purchase started before a process restart, which only
        // dealWithMissingOrders picks up. getProductType maps SUBS to the subscription type and
        // everything else to the one-time type.
        p.accountIdentifiers?.obfuscatedAccountId?.takeIf { mProcessingOrders.containsKey(it) }
          ?.let { mProcessingOrders[it] }
          ?.let { getProductType(it) }
          ?.let { productType ->
            defaultScope.launch {
              val orderId = p.accountIdentifiers?.obfuscatedAccountId
              // Verification runs on defaultScope, outside the billing callback. A null result
              // posts nothing to listeners, but the order entry is still removed below.
              val result = verifyPurchase(p, productType)
              if (result != null) {
                postPurchaseVerificationResult(result, p)
              }
              // The entry is removed whatever the outcome, so a later update for the same order is
              // ignored by handlePurchase.
              orderId?.let { mProcessingOrders.remove(it) }
            }
          }
      }
    }
  }

  /**
   * Verify a purchase through the AM service first and fall back to the Fuxi service
   * when the AM verification returns error code 33.
   *
   * @param purchase [com.android.billingclient.api.Purchase] used for endpoint parameters.
   *
   * @return [GenericResult] with a boolean type of the verification status if succeed. Otherwise, return error message and error code.
   * */
  internal suspend fun verifyPurchase(
    purchase: Purchase,
    skuType: String,
  ): GenericResult<Boolean>? {
    // result stays null only when the first product ID is null, in which case no verification
    // request is sent.
    var result: GenericResult<Boolean>? = null
    purchase.products[0]?.let { productId ->
      result = verifyAmPurchase(purchase, productId);
    }
    // Only AM error code 33 triggers the Fuxi fallback; AM success and every other AM error are
    // returned unchanged. For example, Error(33, …) for an inapp purchase leads to a consume and a
    // Fuxi request, and that result replaces the AM one.
    if (result?.let { it is GenericResult.Error && it.errorCode == 33 } == true) {
      return verifyFuxiPurchase(purchase, skuType);
    }
    return result;
  }

  /**
   * AM购买结果回调接口验证
   * */
  @Suppress("DuplicatedCode")
  internal suspend fun verifyAmPurchase(
    purchase: Purchase,
    productId: String,
  ): GenericResult<Boolean> {
    L.i(TAG, "verifyAmPurchase started. productId $productId")
    val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
      ?: return GenericResult.Error(
        23,
        "Can not find ID of purchase order."
      )
    val purchaseToken = purchase.purchaseToken
    // The original Play purchase token is sent. This path neither consumes nor acknowledges the
    // purchase itself.
    val result = billingRepository.verifyAmPurchase(orderId, productId, purchaseToken)
    L.i(TAG, "the   verify result: ${result.successful}")
    return result
  }

  /**
   * Fuxi IAP服务器回调接口验证
   * */
  @Suppress("DuplicatedCode")
  internal suspend fun verifyFuxiPurchase(
    purchase: Purchase,
    skuType: String,
  ): GenericResult<Boolean> {
    L.i(TAG, "verifyFuxiPurchase started.")
    val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
      ?: return GenericResult.Error(
        23,
        "Can not find ID of purchase order."
      )
    val thirdOrderId = purchase.orderId ?: return GenericResult.Error(
      23,
      "Can not find thirdOrderId of purchase order."
    )

    // skuType must be one of the BillingClient product type strings; any other value returns error
    // 24 without calling Play or the server.
    when (skuType) {
      BillingClient.ProductType.INAPP -> {
        val consumeParams =
          ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // One-time products are consumed before the server is called. If consuming fails, its Play
        // response code is returned and no request is sent. If the server call fails after
        // consuming, the purchase is already consumed.
        val (consumeResult, outToken) = billingClient.consumePurchase(consumeParams)

        if (consumeResult.responseCode != BillingClient.BillingResponseCode.OK || outToken == null) {
          L.e(
            TAG,
            "verifyPurchase, consume purchase failed: ${consumeResult.responseCode}, ${consumeResult.debugMessage}."
          )
          return GenericResult.Error(consumeResult.responseCode, consumeResult.debugMessage)
        }

        outToken?.let {
          // The token returned by the consume call is sent, together with the first product ID as
          // skuCode.
          return billingRepository.verifyPurchase(
            orderId = orderId,
            token = outToken,
            thirdOrderId = thirdOrderId,
            skuCode = purchase.products.first()
          ).also {
            L.i(TAG, "the one-time type verify result: ${it.successful}")
            L.i(TAG, "verifyPurchase finished.")
          }
        }

        return GenericResult.Error(27, "No purchase token returned.")
      }

      BillingClient.ProductType.SUBS -> {
        // Subscriptions are not consumed. The original purchase token and the first product ID go
        // to the subscription endpoint.
        return billingRepository.verifySubscription(
          subsOrderId = orderId,
          token = purchase.purchaseToken,
          thirdOrderId = thirdOrderId,
          sku = purchase.products.first()
        ).also {
          L.i(TAG, "the subs type verify result: ${it.successful}")
          L.i(TAG, "verifyPurchase finished.")
        }
      }

      else -> {
        L.i(TAG, "verifyPurchase finished.")
        return GenericResult.Error(
          24,
          "This kind of sku type is not supported."
        )
      }
    }
  }

  /**
   * Each disconnect schedules at most one delayed reconnect, and only while the retry budget
   * lasts.
   */
  override fun onBillingServiceDisconnected() {
    L.w(TAG, "onBillingServiceDisconnected.")
    retryBillionClientConnection()
  }

  /**
   * A successful setup starts a recovery pass over existing purchases. A failed setup is only
   * logged and schedules no retry.
   */
  override fun onBillingSetupFinished(billingResult: BillingResult) {
    val responseCode = billingResult.responseCode
    val debugMessage = billingResult.debugMessage
    L.i(TAG, "onBillingSetupFinished: $responseCode, $debugMessage")
    if (responseCode == BillingClient.BillingResponseCode.OK) {
      L.d(TAG, "billion service set up.")
      // Runs on every successful connect, including reconnects, so unacknowledged purchases made
      // while disconnected still get verified.
      dealWithMissingOrders()
    } else {
      L.i(TAG, "billion service onBillingSetupFinished fail.")
    }
  }

  /**
   * Start connection of Google Play billing service.
   *
   * This should only be called after the instance is created.
   * */
  override fun initialize() {
    // The connection is asynchronous. The client is not ready until onBillingSetupFinished reports
    // OK.
    L.d(TAG, "start to initialize billing service.")
    billingClient.startConnection(this@GoogleBillingPluginImpl)
  }

  override fun checkBillingReady(productType: ProductType): Boolean {
    val readyInNg = supportIap()
    // True only when the config allows IAP and the client is connected. For SUBS, the subscription
    // and subscription-update features must both report OK. Because of the identity check,
    // SUBS_UPGRADE and IN_APP need readiness alone.
    return if (readyInNg && billingClient.isReady) if (productType === ProductType.SUBS) (billingClient.isFeatureSupported(
      BillingClient.FeatureType.SUBSCRIPTIONS
    ).responseCode == BillingClient.BillingResponseCode.OK) && (billingClient.isFeatureSupported(
      BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE
    ).responseCode == BillingClient.BillingResponseCode.OK) else true
    else false
  }

  /**
   * Launch the purchase flow.
   * */
  override fun launchPayment(activity: Activity, params: PaymentParams) {
    L.i(TAG, "billing process started.")
    // A missing product ID or type fails with code 22 through the listeners, and nothing is
    // queried.
    val productId = params.productId
    val productType =
      if (!TextUtils.isEmpty(productId) && params.productType != null) params.productType else {
        notifyBillingFailure(
          22,
          "The product ID or product type can not be null in params."
        )
        return  // early return
      }

    // Queries exactly one product; getProductType converts the caller's type to the Play product
    // type string.
    val productList = listOf(
      QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
        .setProductType(getProductType(productType)).build()
    )
    val queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder().setProductList(productList)
        .build()
    // The purchase continues inside this callback. A query error is forwarded with the Play
    // response code, and an empty result gives code 21.
    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        L.e(
          TAG,
          "fetch sku details failure: ${billingResult.responseCode}, ${billingResult.debugMessage}"
        )
        notifyBillingFailure(billingResult.responseCode, billingResult.debugMessage)
        return@queryProductDetailsAsync
      }
      if (productDetailsResult.productDetailsList.isEmpty()) {
        notifyBillingFailure(
          21,
          "Can not find this product details of #$productId"
        )
      } else {
        L.d("queryProductDetails", "launchPayment is:" + Gson().toJson(productDetailsResult.productDetailsList))
        // Only the first returned product details are used to launch the flow.
        productDetailsResult.productDetailsList.firstOrNull()?.let { sd ->
          processNewProductPayment(
            activity, params, productDetails = sd
          )
        }
      }
    }
  }

  /**
   * Process payment through the new product details flow.
   *
   * @param productDetails Fetched product details by [launchPayment].
   * */
  private fun processNewProductPayment(
    activity: Activity,
    params: PaymentParams,
    productDetails: ProductDetails,
  ) {
    L.d(TAG, "processNewProductPayment productDetails :$params")
    // The order is recorded before the flow is launched, so onPurchasesUpdated can find it
    // whenever the result arrives.
    var productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams>
    val type = productDetails.productType
    if (type == BillingClient.ProductType.INAPP) { // IAP
      productDetailsParamsList =
        listOf(
          BillingFlowParams.ProductDetailsParams.newBuilder()
            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
            .setProductDetails(productDetails)
            .build()
        )
    } else { // Subscription
      // Prefer the offer passed in by the caller, otherwise fall back to the first offer.
      val offerToken = productDetails.subscriptionOfferDetails
        ?.firstOrNull { pd -> pd.offerToken == params.offerIdToken }
        ?.offerToken
        ?.takeUnless { TextUtils.isEmpty(it) }
        ?: productDetails.subscriptionOfferDetails?.first()?.offerToken
        ?: ""

      productDetailsParamsList = listOf(
        BillingFlowParams.ProductDetailsParams.newBuilder()
          // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
          .setProductDetails(productDetails) // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
          .setOfferToken(offerToken).build()
      )

    }
    // The builder stays mutable and is built only when launchBillingFlow is called below.
    val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
    val checkoutOrderId = params.obfuscatedAccountId
    // Subscription params take precedence: any request that carries them is recorded as
    // SUBS_UPGRADE, whatever the product type.
    mProcessingOrders[checkoutOrderId] = if (params.subscriptionParams != null) {
      ProductType.SUBS_UPGRADE
    } else if (type == BillingClient.ProductType.SUBS) {
      ProductType.SUBS
    } else {
      ProductType.IN_APP
    }

    // Any verifyMode other than VERIFYMODE_AM, including unset values, is recorded in
    // mOldFuxiOrders.
    if (params.verifyMode == VERIFYMODE_AM) {
      // AM回调。则登记到amOrders map里。
      mAMOrders[checkoutOrderId] = params.productId
    } else {
      // 登记到旧 Fuxi 订单map里。
      mOldFuxiOrders[checkoutOrderId] = params.productId
    }

    L.d(
      TAG,
      "processNewProductPayment, add cache,orderId:$checkoutOrderId,productId:${params.productId}"
    )

    // The account ID carries the checkout order ID back through Purchase.accountIdentifiers, which
    // handlePurchase and the verifiers rely on. handlePurchase compares the profile ID with the
    // current uid.
    builder.setObfuscatedAccountId(checkoutOrderId)
    builder.setObfuscatedProfileId(params.obfuscatedProfileId)
    val subsParams = params.subscriptionParams
    val oldProductId = params.oldProductId
    // 订阅服务升级
    if (type == BillingClient.ProductType.SUBS && subsParams != null && oldProductId != null) {
      // 查询需要被升级的旧订阅
      defaultScope.launch {
        // The old subscription is looked up with a fresh Play query. Not found reports 25 and not
        // auto-renewing reports 28, both through the listeners. If the query itself fails,
        // listeners receive the Play code from getOldSubsPurchase and then code 25 from here.
        val oldPurchase = getOldSubsPurchase(oldProductId)
        if (oldPurchase == null) {
          L.d(TAG, "processNewProductPayment Can not find old subs purchase records.");
          notifyBillingFailure(
            25,
            "Can not find old subs purchase records."
          )
          return@launch
        }

        if (!oldPurchase.isAutoRenewing) {
          L.d(TAG, "processNewProductPayment, The first subscription has been canceled.");
          notifyBillingFailure(
            28,
            "The first subscription has been canceled."
          )
          return@launch
        }

        L.d(
          TAG,
          "processNewProductPayment, start subs upgrade: ${subsParams.prorationMode}. The old subs purchase: $oldPurchase"
        )
        // The old purchase token identifies the subscription being replaced, and
        // subsParams.prorationMode supplies the replacement mode.
        builder.setSubscriptionUpdateParams(
          BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldPurchase.purchaseToken)
            .setSubscriptionReplacementMode(subsParams.prorationMode).build()
        )
      }

    }
    // The returned result only reflects whether the flow started. The purchase outcome arrives
    // later in onPurchasesUpdated.
    val responseCode = billingClient.launchBillingFlow(activity, builder.build())
    L.i(
      TAG, "billing process finished, result: " +
        "${responseCode.responseCode}, ${responseCode.debugMessage}"
    )
    // A launch result other than OK is forwarded through notifyBillingFailure with the Play code
    // and message.
    if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
      notifyBillingFailure(responseCode.responseCode, responseCode.debugMessage)
    }
  }

  /**
   * Runs the same single-product query as launchPayment but reports to the caller's callback,
   * converted with convertToProduct. Registered listeners are not notified.
   */
  override fun getAvailableProductDetails(
    sku: String, productType: ProductType,
    callback: IPaymentCallback<com.calverex.smart.iap.google.api.bean.ProductDetails>,
  ) {
    val productList = listOf(
      QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
        .setProductType(getProductType(productType)).build()
    )
    val queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder().setProductList(productList)
        .build()

    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        callback.onFailure(billingResult.responseCode, billingResult.debugMessage)
        return@queryProductDetailsAsync
      }
      if (productDetailsResult.productDetailsList.isEmpty()) {
        callback.onFailure(
          21,
          "Can not find this product details of #$sku"
        )
      } else {
        productDetailsResult.productDetailsList.firstOrNull()?.let { sd ->
          callback.onSuccess(

            sd.convertToProduct()
          )
        }
      }
    }
  }

  override fun queryProductDetails(
    productList: List<ProductQuery>,
    callback: IPaymentCallback<ProductQueryDetails>,
  ) {
    // Returns immediately; the request runs in a coroutine on defaultScope.
    defaultScope.launch {
      queryProductDetailsRequest(productList, callback)
    }
  }

  /**
   * Recovery pass: queries one-time and subscription purchases and verifies the current user's
   * unacknowledged ones, whether or not this process started them.
   */
  override fun dealWithMissingOrders() {
    defaultScope.launch {
      fetchPurchases()
    }
  }

  override fun supportIap(): Boolean {
    return GoogleIapConfig.supportIapOnNg()
  }

  override fun isEnableUserChoiceBilling(): Boolean {
    return GoogleIapConfig.isEnableUserChoiceBilling()
  }

  override fun registerPurchaseUpdateListener(listener: OnPurchaseChangedListener) {
    // Duplicate registrations are ignored, so each listener is called once per event.
    if (!mPurchaseChangedListeners.contains(listener)) {
      mPurchaseChangedListeners.add(listener)
    }
  }

  override fun unregisterPurchaseUpdateListener(listener: OnPurchaseChangedListener) {
    if (mPurchaseChangedListeners.contains(listener)) {
      mPurchaseChangedListeners.remove(listener)
    }
  }

  override fun getUserUniqueId(): String {
    // Returns an empty string when no user is available, and the purchase filters then reject
    // every purchase.
    return getCurrentUser()?.uid ?: ""
  }

  override fun onDestroy() {
    // Resets the retry budget, forgets in-flight orders and listeners, and cancels pending
    // reconnects on the shared handler. mAMOrders, mOldFuxiOrders and the singleton reference are
    // not touched, so getInstance keeps returning this object.
    retryTimes.set(0)
    mProcessingOrders.clear()
    mPurchaseChangedListeners.clear()
    mHandler.removeCallbacksAndMessages(null)
  }

  /**
   * Fetch purchases from the Play Store and verify their status.
   * */
  private suspend fun fetchPurchases() {
    L.i(TAG, "fetchPurchases start.")
    // Returns without a query when the client is not connected. Its only caller path here is
    // onBillingSetupFinished reporting OK.
    if (!billingClient.isReady) {
      L.e(TAG, "Billing client is not ready yet.")
      return
    }

    // 1. one-time products
    val queryInappPurchasesParams =
      QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
    // The suspending queryPurchasesAsync extension returns the result and purchase list as a
    // destructurable pair.
    val (inappBillingResult, inappPurchasesList) = billingClient.queryPurchasesAsync(
      queryInappPurchasesParams
    )

    // The one-time and subscription queries are independent: if one fails, it is logged and the
    // other still runs.
    if (inappBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      processMissingPurchases(inappPurchasesList, BillingClient.ProductType.INAPP)
    } else {
      L.e(TAG, "get purchase(consumable) failed: ${inappBillingResult.debugMessage}")
    }

    // 2. subscriptions
    val querySubsPurchasesParams =
      QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    val (subsBillingResult, subsPurchasesList) = billingClient.queryPurchasesAsync(
      querySubsPurchasesParams
    )

    if (subsBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      processMissingPurchases(subsPurchasesList, BillingClient.ProductType.SUBS)
    } else {
      L.e(TAG, "get purchase(subscription) failed: ${subsBillingResult.debugMessage}")
    }

    L.i(TAG, "fetchPurchases finished.")
  }

  /**
   * Verify the purchased but unacknowledged purchases of the current user fetched by [queryPurchasesAsync].
   *
   * @param purchasesList Fetched purchase list from the client.
   * @param skuType [BillingClient.ProductType.INAPP] for inApp purchases. [BillingClient.ProductType.SUBS] for subscriptions.
   * */
  private fun processMissingPurchases(purchasesList: List<Purchase>, skuType: String) {
    // Unlike handlePurchase, there is no mProcessingOrders check, so purchases from earlier
    // sessions are verified too. Outcomes are only logged, and listeners are not told.
    val filteredPurchase = purchasesList.filter { p ->
      L.d(
        TAG,
        "processMissingPurchases, current user: ${getUserUniqueId()}" +
          ", user of this purchase: ${p.accountIdentifiers?.obfuscatedProfileId}"
      )
      getUserUniqueId().isNotBlank() && getUserUniqueId() == p.accountIdentifiers?.obfuscatedProfileId
    }
    L.d(TAG, "processMissingPurchases: $purchasesList")
    filteredPurchase.forEach { p ->
      if (p.purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged) {
        // Each purchase is verified in its own coroutine, so several requests can be in flight at
        // once.
        defaultScope.launch {
          val result = verifyPurchase(p, skuType)
          result?.let {
            L.i(TAG, "processMissingPurchases, request result: ${result.successful}")
            if (it is GenericResult.Success) {
              L.i(TAG, "processMissingPurchases, verify result: ${it.data}")
            }
          }
        }
      }
    }
  }

  /**
   * Process the upgrade result of subscriptions during one life cycle.
   * */
  private fun handleSubsUpgradeResult() {
    defaultScope.launch {
      // Verification runs before the upgrade entries are removed, because the match in
      // dealSubsUpgradeVerification needs those recorded order IDs.
      val upgradeResult = dealSubsUpgradeVerification()
      // Removing entries while iterating is allowed because ConcurrentHashMap iterators are weakly
      // consistent. Every SUBS_UPGRADE entry is cleared whatever the result.
      mProcessingOrders.entries.forEach { e ->
        if (e.value == ProductType.SUBS_UPGRADE) {
          mProcessingOrders.remove(e.key)
        }
      }

      // Success notifies the upgrade listeners. An error passes on its own code, for example 26
      // when no subscription matches or 25 when none exist.
      if (upgradeResult.successful) {
        notifySubsUpgradeSuccess()
      } else {
        if (upgradeResult is GenericResult.Error) {
          notifyBillingFailure(upgradeResult.errorCode, upgradeResult.errorMessage)
        }
      }
    }
  }

  /**
   * Notify the given [mPurchaseChangedListeners] with action of [OnPurchaseChangedListener.onSubsUpgradeSucceeded].
   * */
  private fun notifySubsUpgradeSuccess() {
    mPurchaseChangedListeners.forEach { l ->
      l.onSubsUpgradeSucceeded()
    }
  }

  /**
   * Process the verification after the subscriptions upgrade.
   * */
  private suspend fun dealSubsUpgradeVerification(): GenericResult<*> {
    val querySubsParams: QueryPurchasesParams =
      QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    val (billingResult, subsPurchaseList) = billingClient.queryPurchasesAsync(
      querySubsParams
    )

    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      if (subsPurchaseList.isEmpty()) {
        return GenericResult.Error(
          25,
          "Can not find old subs purchase records."
        )
      }

      // The match accepts any recorded order, not only SUBS_UPGRADE ones.
      val matchedPurchase = subsPurchaseList.find { p ->
        val purchaseOrderId = p.accountIdentifiers?.obfuscatedAccountId
        purchaseOrderId != null && mProcessingOrders.containsKey(purchaseOrderId)
      }

      if (matchedPurchase != null) {
        L.d(TAG, "Found matched purchase of: ${matchedPurchase.accountIdentifiers?.obfuscatedAccountId}")
        return GenericResult.Success(true)
      }

      return GenericResult.Error(
        26,
        "Subs upgrade failed: Can not match old subs."
      )
    } else {
      return GenericResult.Error(billingResult.responseCode, billingResult.debugMessage)
    }
  }

  /**
   * Get the current subscription purchase that contains the product being changed.
   *
   * @param oldSku Previous ProductId.
   *
   * @return The retrieved [Purchase] or null if not found.
   * */
  private suspend fun getOldSubsPurchase(oldSku: String): Purchase? {
    // Get subscription list of current user.
    val querySubsPurchasesParams =
      QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
    // On a query error, listeners are notified here and null is returned to the caller.
    val (billingResult, purchasesList) = billingClient.queryPurchasesAsync(
      querySubsPurchasesParams
    )

    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      return getChangingPurchase(oldSku, purchasesList)
    } else {
      L.e(TAG, "getOldSubsPurchase: failed with error: ${billingResult.debugMessage}")
      notifyBillingFailure(billingResult.responseCode, billingResult.debugMessage)
      return null
    }
  }

  /**
   * Post a verification result through the main thread to the [mPurchaseChangedListeners].
   *
   * @param result Verification result.
   * @param purchase [com.android.billingclient.api.Purchase] used to get the product order ID.
   * */
  private suspend fun postPurchaseVerificationResult(
    result: GenericResult<*>,
    purchase: Purchase,
  ) {
    // Switches to the main dispatcher, so success and failure callbacks both reach listeners on
    // the main thread.
    withContext(Dispatchers.Main) {
      if (result.successful) {
        notifyPurchasePaymentSuccess(purchase)
      } else if (result is GenericResult.Error) {
        notifyBillingFailure(result.errorCode, result.errorMessage)
      }
    }
  }

  /**
   * Notify a purchase result to the [mPurchaseChangedListeners] on the main thread.
   *
   * @param purchase [com.android.billingclient.api.Purchase] used to get the product order ID.
   * */
  internal fun notifyPurchasePaymentSuccess(purchase: Purchase) {
    mPurchaseChangedListeners.forEach { l ->
      l.onPurchaseSucceeded(purchase.accountIdentifiers?.obfuscatedAccountId!!)
    }
  }

  /**
   * Notify the failure of billing process.
   *
   * @param errorCode Billing error code.
   * */
  internal fun notifyBillingFailure(errorCode: Int, error: String?) {
    // Posted asynchronously on the main dispatcher, so it returns before listeners run and can be
    // called from any thread.
    defaultScope.launch(Dispatchers.Main) {
      mPurchaseChangedListeners.forEach { l ->
        l.onBillingFailed(errorCode, error)
      }
    }
  }

  private fun notifyUserSelectedAlternativeBilling(token: String, products: String) {
    defaultScope.launch(Dispatchers.Main) {
      mPurchaseChangedListeners.forEach { l ->
        if (l is OnExpendPurchaseChangedListener) {
          l.userSelectedAlternativeBilling(token, products)
        }
      }
    }
  }

  /**
   * Find the first purchase that contains the given product.
   * */
  private fun getChangingPurchase(oldProduct: String, purchases: List<Purchase>): Purchase? {
    // Scans purchases in list order and returns the first one whose products include oldProduct.
    if (purchases.isEmpty()) return null
    for (p in purchases) {
      p.products.forEach { sID ->
        if (TextUtils.equals(sID, oldProduct))
          return p
      }
    }
    return null
  }

  /**
   * Get the logged-in user from the user aggregation plugin.
   * */
  private fun getCurrentUser(): User? {
    // Returns null when no aggregation plugin is registered or it has no current user.
    return PluginManager.service<IThingUserAggregationPlugin>(
      IThingUserAggregationPlugin::class.java
    )?.userCoreManager?.user
  }

  /**
   * Get product type from [ProductType].
   *
   * @param productType [ProductType.SUBS] or [ProductType.IN_APP]
   * */
  internal fun getProductType(productType: ProductType): String {
    // Identity comparison: only SUBS maps to the subscription type, while IN_APP and SUBS_UPGRADE
    // both map to the one-time type.
    return if (productType === ProductType.SUBS) {
      BillingClient.ProductType.SUBS
    } else {
      BillingClient.ProductType.INAPP
    }
  }

  /**
   * Retry the connection of Play Store billing service within the retry limit.
   * */
  private fun retryBillionClientConnection() {
    // Do a rough control according to the max retry times.
    if (retryTimes.get() >= DEFAULT_RECONNECT_TIMES) return

    L.i(TAG, "try to reconnect google billing service...")
    // With DEFAULT_RECONNECT_TIMES at 1, the first disconnect schedules one reconnect after
    // reconnectAfterTimeMillis, 1000 ms by default. Later disconnects find the count at 1 and
    // schedule nothing.
    incrementReconnectCount()

    // Posted to the shared main-looper handler, so onDestroy can cancel a reconnect that has not
    // run yet.
    mHandler.postDelayed({
      try {
        billingClient.startConnection(this@GoogleBillingPluginImpl)
      } catch (e: SecurityException) {
        L.e(TAG, "SecurityException occurred while starting connection.");
      }
    }, reconnectAfterTimeMillis)
  }

  private fun incrementReconnectCount() {
    // getAndIncrement returns the old value, so adding 1 gives the count including this attempt;
    // the first call turns 0 into 1.
    val retriedTimes = retryTimes.getAndIncrement() + 1
    L.d(TAG, "retry to reconnect one more time: $retriedTimes")
    if (retriedTimes >= DEFAULT_RECONNECT_TIMES) {
      L.w(TAG, "reach the limit retry times.")
    }
  }

  companion object {
    private const val VERIFYMODE_FUXI = 1; // Fuxi回调
    private const val VERIFYMODE_AM = 2;   // AM回调。
    internal const val TAG: String = "GoogleBillingPluginImpl"

    /**
     * Default delay before a reconnect; getInstance uses it when no delay is passed.
     */
    private const val DEFAULT_RECONNECT_AFTER_TIME_MILLIS = 1000L
    private const val DEFAULT_RECONNECT_TIMES: Int = 1
    /**
     * Belongs to the companion, so it is shared by every instance and runs posted work on the main
     * looper.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Volatile, so the unsynchronized first read in getInstance sees an instance published by
     * another thread.
     */
    @Volatile
    private var sInstance: GoogleBillingPlugin? = null

    /**
     * Double-checked lazy singleton: once an instance exists, later calls return it and ignore
     * their arguments, including a different repository, scope or delay.
     */
    fun getInstance(
      application: Application,
      repository: IGoogleBillingRepository,
      defaultScope: CoroutineScope,
      reconnectAfterTimeMillis: Long = DEFAULT_RECONNECT_AFTER_TIME_MILLIS,
    ): GoogleBillingPlugin {
      return sInstance ?: synchronized(this) {
        // The inner check inside the lock stops two threads that both missed the fast path from
        // building two clients.
        sInstance ?: GoogleBillingPluginImpl(
          application,
          repository,
          defaultScope,
          reconnectAfterTimeMillis
        )
      }.also { sInstance = it }
    }
  }
}
