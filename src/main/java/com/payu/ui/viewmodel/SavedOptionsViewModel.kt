/*
 * Keeps the last tapped saved payment option, paired with its type, and the last tapped payment
 * mode in private MutableLiveData, exposed read-only to observers. The click methods set values
 * directly, so they must be called on the main thread, and each tap replaces the previous value.
 */
package com.payu.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType

/**
 * Publishes what was tapped on the saved options screen for the screen that observes it.
 */
class SavedOptionsViewModel : ViewModel() {
    private val selectedOption = MutableLiveData<Pair<PaymentType?, PaymentOption?>>()
    private val selectedMode = MutableLiveData<PaymentMode>()

    val paymentOptionClicked: LiveData<Pair<PaymentType?, PaymentOption?>> = selectedOption
    val paymentModeClicked: LiveData<PaymentMode> = selectedMode

    fun onPaymentOptionClicked(type: PaymentType?, option: PaymentOption?) {
        selectedOption.value = Pair(type, option)
    }

    fun onPaymentModeClicked(mode: PaymentMode) {
        selectedMode.value = mode
    }
}
