/*
 * Tests SamsungPayWrapper through the shared UpiSdkHolder singleton: each test installs a
 * recording callback, drives the wrapper and checks the event strings it hears, plus the
 * singleton's held wrapper and option list. Results come from SamsungWrapper, whose availability
 * check needs non-empty merchant and service ids and whose payment succeeds only after
 * setPaying(true). The singleton and that static flag outlive a test, so resetHolder clears both
 * after each one.
 */
package com.payu.upisdk.wrapper

import android.app.Activity
import com.payu.samsungpay.SamsungWrapper
import com.payu.upisdk.PaymentOption
import com.payu.upisdk.UpiSdkHolder
import com.payu.upisdk.callbacks.PayUUPICallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SamsungPayWrapperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Events in arrival order, formatted so assertions can compare exact strings such as "success
     * txnid=t2".
     */
    private val heard = mutableListOf<String>()

    init {
        // JUnit builds a fresh instance for each test, so every test gets this callback writing
        // into its own list.
        UpiSdkHolder.SINGLETON.extraCallback = object : PayUUPICallback {
            override fun onPaymentSuccess(payuResponse: String?, merchantResponse: String?) {
                heard.add("success $payuResponse")
            }

            override fun onPaymentFailure(payuResponse: String?, merchantResponse: String?) {
                heard.add("failure $payuResponse")
            }

            override fun isPaymentOptionAvailable(isAvailable: Boolean, paymentOption: PaymentOption?) {
                heard.add("$paymentOption available $isAvailable")
            }
        }
    }

    @After
    fun resetHolder() {
        SamsungWrapper.setPaying(false)
        UpiSdkHolder.SINGLETON.extraCallback = null
        UpiSdkHolder.SINGLETON.paymentWrapper = null
        UpiSdkHolder.SINGLETON.availablePaymentOptions.clear()
    }

    @Test
    fun availabilityReportedAndHeld() {
        val wrapper = SamsungPayWrapper()
        wrapper.checkAvailability(activity, "merchant-1", "service-1", "asha@upi")
        assertEquals(listOf("SAMSUNGPAY available true"), heard)
        assertTrue(UpiSdkHolder.SINGLETON.availablePaymentOptions.contains(PaymentOption.SAMSUNGPAY.paymentName))
        assertSame(wrapper, UpiSdkHolder.SINGLETON.paymentWrapper)

        // An empty service id makes SamsungWrapper report initialisation failure, so the option
        // must drop out of the list again.
        wrapper.checkAvailability(activity, "merchant-1", "", "asha@upi")
        assertEquals("SAMSUNGPAY available false", heard.last())
        assertFalse(UpiSdkHolder.SINGLETON.availablePaymentOptions.contains(PaymentOption.SAMSUNGPAY.paymentName))
    }

    @Test
    fun paymentAnswersThroughTheCallback() {
        // Without a prior availability check, the payment still answers exactly once, with
        // failure.
        SamsungPayWrapper().startPayment(activity, "txnid=t1")
        assertEquals(1, heard.size)
        assertTrue(heard.last().startsWith("failure"))

        val wrapper = SamsungPayWrapper()
        wrapper.checkAvailability(activity, "merchant-1", "service-1", "asha@upi")
        wrapper.startPayment(activity, "txnid=t1")
        assertTrue(heard.last().startsWith("failure"))
        // Makes makePayment call onSamsungPaySuccess with the params string, which the wrapper
        // passes on as the success response.
        SamsungWrapper.setPaying(true)
        wrapper.startPayment(activity, "txnid=t2")
        assertEquals("success txnid=t2", heard.last())
    }
}
