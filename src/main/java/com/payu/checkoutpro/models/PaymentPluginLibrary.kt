package com.payu.checkoutpro.models

/**
 * Optional payment plugins; each is present when its className loads.
 */
enum class PaymentPluginLibrary(val className: String) {
    /**
     * className must stay fully qualified, because a renamed plugin class no longer loads.
     */
    OLAMONEY("com.payu.olamoney.OlaMoneyWrapper"),
    UPI("com.payu.upisdk.UpiSdkHolder")
}
