package com.payu.checkoutpro.models

/**
 * A hash the SDK asks the merchant for; name says which, e.g. "payment_source" or "validateVPA".
 */
class HashRequest(val name: String)
