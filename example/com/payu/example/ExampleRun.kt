/*
 * Runs a merchant-side checkout as a JUnit test under Robolectric and asserts nothing; its result
 * is what it prints. PaymentUtils.buildPaymentParams turns the merchant params into posted params,
 * and PaymentUtils.requestHash gets the local listener with a payment_source request. A
 * PayuResponse is then built by hand. The wallet, net banking, UPI and EMI modes are collected
 * from it into one list, and that list is stored on PaymentUtils.paymentModes. Last, the modes
 * that applyAdditionalCharges returns are printed with each option's fee.
 */
package com.payu.example

import android.content.Context
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.models.HashRequest
import com.payu.checkoutpro.utils.PaymentUtils
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.Upi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest

/**
 * A merchant app's checkout, run under Robolectric: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The merchant hashes on its side with its own salt. */
    private val merchantSalt = "example-salt"

    /**
     * Plays the merchant's part: the salt is used only here, appended to the map's hashString
     * before SHA-512.
     */
    private val hashListener = object : BaseTransactionListener {
        override fun generateHash(map: HashMap<String, Any?>, hashRequest: HashRequest) {
            val hashString = map["hashString"] as String
            val digest = MessageDigest.getInstance("SHA-512").digest((hashString + merchantSalt).toByteArray())
            // SHA-512 yields 64 bytes, which are 128 hex digits with %02x; take(16) prints only
            // the first 16 digits, that is 8 bytes.
            println("hash ${hashRequest.name}: $hashString -> ${digest.joinToString("") { "%02x".format(it) }.take(16)}...")
        }
    }

    private fun details(code: String, name: String, fee: String) =
        PaymentDetails().apply { bankCode = code; bankName = name; additionalCharge = fee }

    @Test
    fun checkout() {
        val merchantParams = PayUPaymentParams().apply {
            key = "merchant-key"; amount = "1499.00"; productInfo = "Headphones"; firstName = "Asha"
            // The millisecond suffix gives runs started in different milliseconds different
            // transaction ids.
            email = "asha@example.com"; phone = "9876543210"; transactionId = "txn-${System.currentTimeMillis()}"
            surl = "https://merchant.example/payment/success"; furl = "https://merchant.example/payment/failure"
            additionalParams = hashMapOf("udf1" to "order-77")
        }
        val paymentParams = PaymentUtils.buildPaymentParams(merchantParams, context)
        println("payment params: txnid=${paymentParams.txnId} amount=${paymentParams.amount} udf1=${paymentParams.udf1} notifyURL=${paymentParams.notifyURL}")
        PaymentUtils.requestHash(merchantParams, hashListener, HashRequest("payment_source"))

        // googleTez and genericIntent are left null, so their availability checks answer false.
        val response = PayuResponse().apply {
            cashCard = arrayListOf(details("PAYTM", "Paytm", "5.00"), details("AMON", "Airtel Money", "3.50"))
            netBanks = arrayListOf(details("HDFB", "HDFC Bank", "10"), details("ICIB", "ICICI Bank", "12.499"), details("SBIB", "State Bank of India", "0"))
            emi = arrayListOf(details("HDFC3", "HDFC", "25"), details("ICICI6", "ICICI", "30"))
            upi = Upi().apply { additionalCharge = "2" }
        }
        val modes = arrayListOf<PaymentMode>()
        PaymentUtils.addWalletModes(context, response, modes)
        // Inside apply, this is the mode just built, so getSubText is handed the net banking mode
        // itself.
        modes.add(PaymentUtils.buildModeFromDetails("Net Banking", PaymentType.NB, "NB", response.netBanks, null).apply {
            l1OptionSubText = PaymentUtils.getSubText(context, this, response, false)
        })
        PaymentUtils.addUpiModes(response, context, modes)
        PaymentUtils.addEmiModes(context, response, modes)
        PaymentUtils.paymentModes = modes

        // The !! operator throws NullPointerException if applyAdditionalCharges returns null.
        for (mode in PaymentUtils.applyAdditionalCharges(response)!!) {
            println("${mode.name}: ${mode.l1OptionSubText}")
            for (option in mode.optionDetail) {
                println("    ${option.bankName}: fee ${option.additionalCharge}")
            }
        }
    }
}
