package com.payu.ui

import com.payu.base.models.BaseApiLayer

/**
 * Holds what the app that uses the UI hands in.
 */
object SdkUiInitializer {
    /**
     * Null until the app sets it, so every reader must handle null.
     */
    var apiLayer: BaseApiLayer? = null
}
