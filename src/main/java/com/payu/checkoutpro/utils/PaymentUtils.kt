/*
 * Turns merchant input and a gateway response into validated request parameters, payment-mode
 * lists for a checkout screen, hash request strings and offer and fee figures. A caller validates
 * input with buildPaymentParams and buildPayuConfig, then builds modes from a PayuResponse with
 * the add*Modes and buildModeFromDetails helpers, which feed populateOption and getSubText.
 * Module-level state ties later calls to earlier ones. applyAdditionalCharges reads paymentModes
 * and stores payuResponse, which getCardAdditionalCharge then needs. addEmiModes stores
 * emiOptions, which applyEmiInterest edits in place, and siMode and netBankingEnabled change how
 * net banking is charged and reported.
 */
package com.payu.checkoutpro.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.PayUOfferDetails
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.R
import com.payu.checkoutpro.models.HashRequest
import com.payu.checkoutpro.models.PaymentPluginLibrary
import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayuOffer
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuUserOffer
import com.payu.paymentparamhelper.PaymentParams
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Payment Utility class for payment related utils
 */
object PaymentUtils {
    /**
     * Read by applyAdditionalCharges, which returns null until a caller has stored a non-empty
     * list here.
     */
    var paymentModes: ArrayList<PaymentMode>? = null
    /**
     * When true, applyAdditionalCharges prices net banking options from the SI bank list instead
     * of the ordinary net banking list.
     */
    private var siMode = false
    /**
     * Holds the same list instance that addEmiModes puts on the EMI mode, so applyEmiInterest's
     * in-place edits show up in that mode.
     */
    var emiOptions: ArrayList<PaymentOption>? = null
    /**
     * Source list for hasOfferForType; getOfferKeys takes its list as an argument instead.
     */
    var offerDetails: ArrayList<PayUOfferDetails>? = null
    /**
     * Only consulted by isTypeEnabled, and only for the NB type.
     */
    var netBankingEnabled: Boolean = false;
    var pendingModes: ArrayList<PaymentMode>? = null
    /**
     * Set by applyAdditionalCharges and read by getCardAdditionalCharge, so card fees are 0.0
     * until applyAdditionalCharges has run with a non-null response and a non-empty paymentModes.
     */
    var payuResponse: PayuResponse? = null

    fun setSiMode(modeSI: Boolean) {
        this.siMode = modeSI
    }

    /**
     * Only "CC" in any letter case maps to CC; every other string, including an empty one, maps to
     * DC.
     */
    fun toCardType(str: String): CardType {
        return if (str.equals("CC", ignoreCase = true)) CardType.CC else CardType.DC
    }

    /**
     * Groups the integer part in the 3-then-2 digit style, and the decimal part is kept unchanged.
     * The loop walks the digits from the right: it takes three plain digits, then alternates
     * between a digit preceded by a comma and a plain digit. For example "1234567.5" gives the
     * reversed "765,43,21", which becomes "12,34,567.5", and "1234" gives "1,234". A null or empty
     * amount gives "".
     */
    fun formatAmount(amount: String?): String {
        if (amount.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        var amountString = amount
        var decimal = ""
        if (amountString.contains(".")) {
            // Only the text between the first and second dot is kept as the decimal part.
            decimal = amount.split(".")[1]
            amountString = amount.split(".")[0]
        }
        val charArray = amountString.toCharArray()
        var step = 0
        var count = 0
        for (i in (charArray.size - 1) downTo 0) {
            if (count < 3) {
                sb.append(charArray[i])
                count++
            } else if (step < 2) {
                if (step == 0) {
                    sb.append(",").append(charArray[i])
                    step = 1
                } else {
                    sb.append(charArray[i])
                    step = 0
                }
            }
        }
        amountString = sb.reverse().toString()
        if (decimal.isNotEmpty()) {
            amountString = "$amountString.$decimal"
        }
        return amountString
    }

    /**
     * Case-insensitive match on bankCode; a blank code or an empty list gives false.
     */
    fun containsBankCode(bankCode: String, paymentDetails: ArrayList<PaymentDetails>): Boolean {
        var containsBankCode = false
        if (!bankCode.isNullOrEmpty()) {
            paymentDetails.takeIf { it.isNotEmpty() }?.forEach {
                if (it.bankCode.equals(bankCode, ignoreCase = true))
                    containsBankCode = true
            }
        }
        return containsBankCode
    }

    fun isNonEmpty(string: String?): Boolean {
        return (string != null && string.isNotEmpty())
    }

    /**
     * Anything that does not parse as a Double, such as "5,00" or "abc", counts as not positive,
     * as do zero and negative values.
     */
    fun isPositiveAmount(string: String?): Boolean {
        return (string != null && string.toDoubleOrNull() != null && string.toDouble() > 0.0)
    }

    /**
     * True when the non-empty string can be URL-encoded as UTF-8; the scheme and host are not
     * inspected, and null or empty input gives false.
     */
    fun isValidUrl(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            try {
                URLEncoder.encode(url, "UTF-8")
                return true
            } catch (e: UnsupportedEncodingException) {
            }
        }
        return false
    }

    /**
     * Success needs status "success" (any case) and isVPAValid equal to 1. The account holder name
     * then travels as the success message, and a missing name or the literal text "null" becomes
     * "". Empty input, malformed JSON and every other combination give status false with the
     * message "Invalid VPA".
     */
    fun parseVpaResponse(response: String): ApiResponse {
        val apiResponse = ApiResponse()
        if (response.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.has("status") && jsonObject.getString("status").equals(
                        "success",
                        ignoreCase = true
                    )
                ) {
                    if (jsonObject.has("isVPAValid") && jsonObject.getInt("isVPAValid") == 1) {
                        apiResponse.status = true
                        if (jsonObject.has("payerAccountName") && !jsonObject.getString("payerAccountName").equals("null", true)) {
                            apiResponse.setSuccessMessage(jsonObject.optString("payerAccountName"))
                        } else {
                            apiResponse.setSuccessMessage("")
                        }
                    } else {
                        apiResponse.status = false
                        apiResponse.setErrorMessage("Invalid VPA")
                    }
                } else {
                    apiResponse.status = false
                    apiResponse.setErrorMessage("Invalid VPA")
                }
            } catch (e: JSONException) {
                apiResponse.status = false
                apiResponse.setErrorMessage("Invalid VPA")
            }
        } else {
            apiResponse.status = false
            apiResponse.setErrorMessage("Invalid VPA")
        }
        return apiResponse
    }

    /**
     * Checks run in a fixed order, so the first missing or invalid field decides which
     * RuntimeException is thrown. Only the amount, surl and furl are checked for content beyond
     * presence, and the phone is checked only when one is given. First name and email need only be
     * non-null, so empty strings pass.
     */
    fun buildPaymentParams(paymentParams: PayUPaymentParams, context: Context): PaymentParams {
        val params = PaymentParams()

        if (!isNonEmpty(paymentParams.key)) throw RuntimeException("Mandatory param key is missing")
        params.key = paymentParams.key

        if (!isPositiveAmount(paymentParams.amount)) throw RuntimeException(" Amount should be a Double value example 5.00")
        params.amount = paymentParams.amount

        if (!isNonEmpty(paymentParams.productInfo)) throw RuntimeException("Mandatory param product info is missing")
        params.productInfo = paymentParams.productInfo

        if (paymentParams.firstName == null) throw RuntimeException("Mandatory param firstname is missing")
        params.firstName = paymentParams.firstName

        if (paymentParams.email == null) throw RuntimeException("Mandatory param email is missing")
        params.email = paymentParams.email


        val surl = paymentParams.surl
        if (!isNonEmpty(surl)) throw RuntimeException("Mandatory param surl is missing")
        if (!isValidUrl(surl)) throw RuntimeException("surl should be something like https://www.merchant.example/txnstatus")
        params.surl = surl

        val furl = paymentParams.furl
        if (!isNonEmpty(furl)) throw RuntimeException("Mandatory param furl is missing")
        if (!isValidUrl(furl)) throw RuntimeException("furl should be something like https://www.merchant.example/txnstatus")
        params.furl = furl

        // The normalised map is written back onto the caller's params, so udf1 to udf5 exist as
        // strings afterwards. requestHash reads those keys later when it builds the hash string.
        val additionalParams = (paymentParams.additionalParams?.takeIf { it.isNotEmpty() } ?: hashMapOf())
        params.udf1 = getUdfValue(additionalParams, "udf1")
        params.udf2 = getUdfValue(additionalParams, "udf2")
        params.udf3 = getUdfValue(additionalParams, "udf3")
        params.udf4 = getUdfValue(additionalParams, "udf4")
        params.udf5 = getUdfValue(additionalParams, "udf5")
        paymentParams.additionalParams = additionalParams

        // Exactly ten ASCII digits are required, so "+919876543210" or "98765 43210" are rejected
        // with the localized invalid-phone message.
        paymentParams.phone?.let { phone ->
            val phoneMatcher = Pattern.compile("^\\d{10}$")
            if (!phoneMatcher.matcher(phone).matches()) {
                throw RuntimeException(context.getString(R.string.payu_invalid_phone_number))
            }
            params.phone = paymentParams.phone
        }

        if (!isNonEmpty(paymentParams.transactionId)) throw RuntimeException("Mandatory param txnid is missing")
        params.txnId = paymentParams.transactionId

        // The notify URL is always the success URL; there is no separate input for it.
        params.notifyURL = params.surl
        params.userCredentials = paymentParams.userCredential

        //sdk analytics data
        val sdkAnalyticData = additionalParams["analyticsData"] as? String
        val platformArray = JSONArray()

        // A malformed analyticsData string is only logged and left out, so the platform array then
        // holds just the SDK entry built below.
        sdkAnalyticData?.takeIf { !it.isNullOrEmpty() }?.let {
            try {
                val jsonObject = JSONObject(it)
                platformArray.put(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val platformJsonObject = JSONObject()

        platformJsonObject.apply {
            put("name", "PayUCheckoutPro")
            put("platform", "android")
            put("version", "1.3.2")
        }

        // The SDK's own entry always comes last, after any merchant analytics object.
        platformArray.put(platformJsonObject)
        params.setSdkPlatformData(platformArray.toString());
        return params
    }

    /**
     * True when at least one offer has a status that is neither empty nor "0" and an allowedOn
     * value that contains the given type; a null type gives false.
     */
    fun isOfferApplicable(paymentType: String?, availableOffers: ArrayList<PayuOffer>): Boolean {
        if (availableOffers.isEmpty()) return false
        return availableOffers.any {
            !it.status.isNullOrEmpty() && !it.status.equals("0", true) &&
                    !it.allowedOn.isNullOrEmpty() && paymentType != null && it.allowedOn.contains(paymentType)
        }
    }

    /**
     * Builds one "Wallets" mode from the cash-card list, leaving out three bank codes. One of
     * them, PPINTENT, is the code addL1Modes can use for its own L1 entry. Options are sorted by
     * display name ignoring case, and the subtext is computed after sorting from the final list.
     */
    fun addWalletModes(context: Context?, response: PayuResponse, modes: ArrayList<PaymentMode>) {
        if (response.isCashCardAvailable) {
            val paymentMode = PaymentMode()
            paymentMode.name = "Wallets"
            paymentMode.type = PaymentType.WALLET
            val options = mutableListOf<PaymentOption>()
            val exceptionList = mutableListOf<String>()
            exceptionList.add("PPINTENT")
            exceptionList.add("PPINAPP")
            exceptionList.add("PPSDKLES")
            for (details in response.cashCard) {
                if (exceptionList.contains(details.bankCode)) continue
                options.add(
                    populateOption(
                        WalletOption(),
                        PaymentType.WALLET,
                        details.bankName,
                        details.bankCode,
                        "CASH",
                        false
                    )
                )
            }
            paymentMode.optionDetail = ArrayList(options.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.bankName }))
            paymentMode.l1OptionSubText = getSubText(context, paymentMode, response,false)
            modes.add(paymentMode)
        }
    }

    /**
     * Returns true only when the class loader can load the named class, which is how the optional
     * plugin wrappers are detected. Any load failure is logged and gives false, as do null and
     * empty names.
     */
    fun isClassAvailable(className: String?): Boolean {
        try {
            className?.takeIf { it.isNotEmpty() }?.let {
                val classLoader = PaymentUtils::class.java.classLoader
                classLoader?.loadClass(it)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns the first stored card whose token matches ignoring case and that still has at least
     * one offer with a non-null discount. That card's availableCardOffers list is replaced in
     * place by the filtered list, so the caller's object is changed.
     */
    fun findUserOffer(
        cardToken: String,
        userOffers: ArrayList<PayuUserOffer>
    ): PayuUserOffer? {
        if (cardToken.isNullOrEmpty() || userOffers.isNullOrEmpty()) return null
        for (payuUserOffer in userOffers) {
            if (!payuUserOffer.storedCard.cardToken.equals(cardToken, true)) continue
            val offers =
                payuUserOffer.getAvailableCardOffers()?.takeIf { arr -> arr.isNotEmpty() }?.filterTo(ArrayList()) { offer -> offer.discount != null }
            // a matching card without any discounted offer is skipped
            if (offers.isNullOrEmpty()) continue
            payuUserOffer.availableCardOffers = offers
            return payuUserOffer
        }
        return null
    }

    /**
     * Draws three distinct entries by removing each pick from a copy of the list, which leaves the
     * caller's list untouched. The callers in getSubText reach it only with more than three
     * options.
     */
    fun pickRandomOptions(optionDetail: ArrayList<PaymentOption>): List<PaymentOption> {
        val random = Random()
        val shuffledList = ArrayList(optionDetail)
        val option = mutableListOf<PaymentOption>()
        for (i in 0..2) {
            val pickRandomNumber = random.nextInt(shuffledList.size)
            option.add(shuffledList[pickRandomNumber])
            shuffledList.removeAt(pickRandomNumber)
        }
        return option
    }

    /**
     * First entry whose bankShortName matches ignoring case; null or empty names give null.
     */
    fun findEmiBin(bankShortName: String?, eligibleEmiBins: ArrayList<EligibleEmiBins>): EligibleEmiBins? {
        if (bankShortName.isNullOrEmpty()) return null
        eligibleEmiBins.forEach {
            if (it.bankShortName.equals(bankShortName, true))
                return it
        }
        return null
    }

    fun isTypeEnabled(paymentType: PaymentType?) : Boolean {
        return when(paymentType) {
            PaymentType.NB -> netBankingEnabled
            else -> false
        }
    }

    /**
     * Walks the stored paymentModes and writes a fee onto each non-card option. The fee comes from
     * the part of the response that matches the option's type and bank code, and options with no
     * match get 0.0. UPI_INTENT writes the generic intent fee onto each nested app option instead,
     * and the parent keeps 0.0. The stored list is changed in place and then returned.
     */
    fun applyAdditionalCharges(response: PayuResponse?): ArrayList<PaymentMode>? {
        val modes = paymentModes
        if (modes.isNullOrEmpty() || response == null) return null
        for (mode in modes) {
            // Stored here so getCardAdditionalCharge can price cards later; it is assigned on each
            // loop pass, but the value is the same each time.
            payuResponse = response
            if(mode.type != PaymentType.CARD) {
                mode.optionDetail?.takeIf { it.isNotEmpty() }?.forEach { optionDetail ->
                    val bankCode =
                        getMapValue<String>("bankCode", optionDetail.otherParams as? HashMap<String, Any?>)
                    var additionalCharge = 0.0;
                    optionDetail.paymentType?.let {
                        when (it) {
                            PaymentType.NB -> {
                                additionalCharge = getBankAdditionalCharge(bankCode, if (siMode) response.siBankList else response.netBanks)
                            }
                            PaymentType.WALLET -> {
                                additionalCharge = getBankAdditionalCharge(bankCode, response.cashCard)
                            }
                            // The bank code "TEZ" takes the fee from the googleTez entry; every
                            // other UPI option uses the generic upi entry.
                            PaymentType.UPI -> additionalCharge = if (bankCode.equals("TEZ", true)) response.googleTez.additionalCharge.toDouble() else response.upi.additionalCharge.toDouble()
                            PaymentType.UPI_INTENT -> {
                                optionDetail.optionList?.takeIf { it.isNotEmpty() }?.forEach { intentOption ->
                                    intentOption.additionalCharge = response.genericIntent.additionalCharge.toDouble();
                                }
                            }
                            PaymentType.EMI -> {
                                // If several EMI entries share the bank code, the last one that
                                // parses wins; an entry that fails to parse is logged and leaves
                                // the earlier value.
                                response.emi.forEach { emi ->
                                    if (emi.bankCode.equals(bankCode, true)) {
                                        try {
                                            additionalCharge = emi.additionalCharge.toDouble();
                                        } catch (e: Exception) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            PaymentType.L1_OPTION -> {
                                // Among L1 options only the lazypay code is priced here; the other
                                // L1 entries keep 0.0.
                                if ("lazypay".equals(bankCode, true)) {
                                    additionalCharge =
                                        getBankAdditionalCharge(bankCode, response.lazyPay);
                                }
                            }
                            else -> {}
                        }
                    }
                    optionDetail.additionalCharge = additionalCharge;
                }
            }
        }
        return paymentModes
    }

    /**
     * A missing key and a null value both give null. The cast is unchecked, so a wrong T shows up
     * as an error only where the result is used.
     */
    fun <T> getMapValue(key: String, options: HashMap<String, Any?>?): T? {
        return if (options != null && options.containsKey(key) && options[key] != null) options[key] as T else null
    }

    /**
     * Non-string values, including a missing key, are replaced by "" in the map itself, so
     * afterwards the key always holds a String.
     */
    fun getUdfValue(additionalParams: HashMap<String, Any?>, udfName: String): String {
        if (additionalParams[udfName] is String) {
            return additionalParams[udfName] as String
        } else {
            additionalParams[udfName] = ""
        }
        return ""
    }

    /**
     * Production selects environment 0 and any other setting selects 2.
     */
    fun buildPayuConfig(paymentParams: PayUPaymentParams): PayuConfig {
        val payuConfig = PayuConfig()
        if (paymentParams.isProduction) {
            payuConfig.environment = 0
        } else {
            payuConfig.environment = 2
        }
        return payuConfig
    }

    /**
     * Matches ignoring case against the enum names, plus the spellings "MASTERCARD" and "DINERS".
     * Null and unknown names fall through to UNKNOWN.
     */
    fun toCardScheme(scheme: String?): CardScheme {
        return when {
            scheme.equals("MASTERCARD", true) -> CardScheme.MAST
            scheme.equals(CardScheme.MAST.name, true) -> CardScheme.MAST
            scheme.equals(CardScheme.MAES.name, true) -> CardScheme.MAES
            scheme.equals(CardScheme.SMAE.name, true) -> CardScheme.SMAE
            scheme.equals(CardScheme.VISA.name, true) -> CardScheme.VISA
            scheme.equals(CardScheme.AMEX.name, true) -> CardScheme.AMEX
            scheme.equals(CardScheme.MAES.name, true) -> CardScheme.MAES
            scheme.equals(CardScheme.JCB.name, true) -> CardScheme.JCB
            scheme.equals(CardScheme.RUPAY.name, true) -> CardScheme.RUPAY
            scheme.equals(CardScheme.RUPAYCC.name, true) -> CardScheme.RUPAYCC
            scheme.equals(CardScheme.DINR.name, true) -> CardScheme.DINR
            scheme.equals("DINERS", true) -> CardScheme.DINR
            scheme.equals(CardScheme.DISCOVER.name, true) -> CardScheme.DISCOVER
            else -> CardScheme.UNKNOWN
        }
    }

    /**
     * Compares package names ignoring case against the apps that answer the upi intent; a null
     * context gives false.
     */
    fun isUpiAppInstalled(context: Context?, appName: String): Boolean {
        if (context == null) return false
        val upiOptions = getInstalledUpiApps(context)
        return !upiOptions.isNullOrEmpty() && upiOptions.find { (it as? UPIOption)?.packageName.equals(appName, true) } != null
    }

    /**
     * Only EMI entries with a non-empty bank name and a bank code listed in EmiBankCodes become
     * options. The entry's bankName is stored as the short name and then used as the key into the
     * display-name map, so a short name missing from the map leaves bankName null.
     */
    fun addEmiModes(context: Context?, response: PayuResponse, modes: ArrayList<PaymentMode>) {
        if (response.isEmiAvailable) {
            val paymentMode = PaymentMode()
            paymentMode.name = "EMI"
            paymentMode.type = PaymentType.EMI
            val options = arrayListOf<PaymentOption>()
            val bankCodes = EmiBankCodes.bankCodes()
            val bankNames = hashMapOf<String, String>();
            bankNames["AMEX"] = "American Express";
            bankNames["AXIS"] = "Axis Bank";
            bankNames["BOB"] = "Bank of Baroda";
            bankNames["CITI"] = "Citibank";
            bankNames["HDFC"] = "HDFC Bank";
            bankNames["HSBC"] = "HSBC Bank";
            bankNames["ICICI"] = "ICICI Bank";
            bankNames["INDUS"] = "IndusInd Bank";
            bankNames["KOTAK"] = "Kotak Mahindra Bank";
            bankNames["RBL"] = "RBL Bank";
            bankNames["SBI"] = "State Bank of India";
            bankNames["SCB"] = "Standard Chartered Bank";
            bankNames["YES"] = "Yes Bank";

            for (emi in response.emi) {
                if (!emi.bankName.isNullOrEmpty() && bankCodes.contains(emi.bankCode)) {
                    options.add(EMIOption().apply {
                        this.bankShortName = emi.bankName;
                        this.bankName = bankNames[emi.bankName];
                        paymentType = PaymentType.EMI;
                        otherParams = buildOtherParams("EMI", emi.bankCode)
                    })
                }
            }
            // the mode shares this list so that later interest updates show up in it
            PaymentUtils.emiOptions = options;
            paymentMode.optionDetail = options;
            paymentMode.l1OptionSubText = context?.getString(R.string.pay_in_easy_installments_with_cc);
            modes.add(paymentMode)
        }
    }

    /**
     * Returns the one-line summary shown under a mode, and the result depends on its type. WALLET
     * lists up to three names joined with the localized "and" text; with more than three it shows
     * three random names followed by the "and more" text. NB reports the count of banks that are
     * up, and CARD picks text from the debit and credit availability flags. UPI text depends on
     * which options exist, and types with no matching case get "".
     */
    fun getSubText(context: Context?, paymentMode: PaymentMode, response: PayuResponse, walletAdded: Boolean): String? {
        when (paymentMode.type) {
            PaymentType.WALLET -> {
                val optionDetail = paymentMode.optionDetail;
                // The wallet branch requires optionDetail to be set; a null list throws here.
                if (optionDetail!!.size > 3) {
                    val pickRandomOptions = pickRandomOptions(optionDetail);
                    return pickRandomOptions[0]?.bankName + ", " + pickRandomOptions[1]?.bankName + ", " + pickRandomOptions[2]?.bankName +
                            context?.getString(R.string.and_more);
                } else {
                    var wallets: String? = "";
                    // For names A, B, C this builds "A, " then "A, B", and the last step adds the
                    // "and" text and then C. A single option gives just its own name.
                    for (index in 0 until paymentMode.optionDetail!!.size) {
                        if (index == (paymentMode.optionDetail!!.size) - 1) {
                            if (paymentMode.optionDetail != null && paymentMode.optionDetail!!.size == 1) {
                                wallets = paymentMode.optionDetail?.get(index)?.bankName;
                            } else {
                                wallets = wallets + context?.getString(R.string.and) + paymentMode.optionDetail?.get(index)?.bankName
                            }
                        } else if (index == (paymentMode.optionDetail!!.size) - 2) {
                            wallets = wallets + paymentMode.optionDetail?.get(index)?.bankName;
                        } else {
                            wallets = wallets + paymentMode.optionDetail?.get(index)?.bankName + ", ";
                        }
                    }
                    return wallets;
                }
            };

            PaymentType.NB -> {
                var netBankingCount = 0;
                for (optionDetail in paymentMode.optionDetail!!) {
                    if (!optionDetail.isBankDown) {
                        netBankingCount++;
                    }
                }

                // Counts of 10 or less are shown exactly. Larger counts are rounded down to a
                // multiple of ten with a plus sign, so 27 banks up reads "20+" and 30 reads "30+".
                return context?.getString(R.string.pay_using_any_of) + " " + (if (netBankingCount > 10) "${netBankingCount - (netBankingCount % 10)}+" else netBankingCount) + context?.getString(
                    R.string.banks_supported
                )
            }
            PaymentType.L1_OPTION -> {
                when (paymentMode.name) {
                    "PhonePe" -> return context?.getString(R.string.pay_directly_from_your_phonepe_account)
                    "Paytm" -> return context?.getString(R.string.pay_using_paytm_wallet_or_upi)
                    "Google Pay" -> return context?.getString(R.string.pay_directly_from_google_pay)
                    "LazyPay" -> return context?.getString(R.string.pay_directly_from_lazy_pay)
                }
            }
            PaymentType.CARD -> {
                if (response.isDebitCardAvailable && response.isCreditCardAvailable) {
                    return context?.getString(R.string.pay_using_debit_card_or_credit_card);
                }
                if (response.isDebitCardAvailable) {
                    return context?.getString(R.string.pay_using_debit_card);
                }
                if (response.isCreditCardAvailable) {
                    return context?.getString(R.string.pay_using_credit_card);
                }
            }
            PaymentType.UPI -> {
                if (walletAdded && response.isUpiAvailable) {
                    // With collect UPI enabled, addUpiModes puts the collect option first, so the
                    // intent option with the installed-app list sits at index 1.
                    val upiOption = paymentMode.optionDetail?.get(1);
                    if (upiOption?.optionList?.size!! > 3) {
                        val pickRandomOptions = pickRandomOptions(paymentMode.optionDetail?.get(1)?.optionList!!);

                        return pickRandomOptions[0]?.bankName + ", " + pickRandomOptions[1]?.bankName + ", " + pickRandomOptions[2]?.bankName + context?.getString(
                            R.string.or_any_other_upi_app
                        );
                    } else {
                        var upis: String? = ""

                        for (index in 0 until paymentMode.optionDetail?.get(1)?.optionList?.size!!) {
                            if (index == (paymentMode.optionDetail?.get(1)?.optionList?.size!!) - 1) {
                                if (paymentMode.optionDetail?.get(1)?.optionList != null && paymentMode.optionDetail?.get(1)?.optionList!!.size == 1) {
                                    upis = paymentMode.optionDetail?.get(1)?.optionList!![index]?.bankName + context?.getString(
                                        R.string.upi_app
                                    );
                                } else {
                                    upis = upis + context?.getString(R.string.or) + paymentMode.optionDetail?.get(1)?.optionList!![index]?.bankName + context?.getString(
                                        R.string.upi_app
                                    )
                                }
                            } else {
                                upis = upis + paymentMode.optionDetail?.get(1)?.optionList!![index]?.bankName + ", "
                            }
                        }
                        return upis;
                    }
                } else if (walletAdded && !response.isUpiAvailable) {
                    // Without collect UPI the intent option is the only entry, so it is at index
                    // 0. With more than three apps this branch shows the first three in sorted
                    // order rather than a random pick.
                    val upiOption = paymentMode.optionDetail?.get(0);
                    if (upiOption?.optionList?.size!! > 3) {
                        return paymentMode.optionDetail?.get(0)?.optionList!![0]?.bankName + ", " + paymentMode.optionDetail?.get(
                            0
                        )?.optionList!![1]?.bankName + ", " + paymentMode.optionDetail?.get(0)?.optionList!![2]?.bankName + context?.getString(
                            R.string.or_any_other_upi_app
                        );
                    } else {
                        var upis: String? = ""

                        for (i in 0 until paymentMode.optionDetail?.get(0)?.optionList?.size!!) {
                            if (i == (paymentMode.optionDetail?.get(0)?.optionList?.size!!) - 1) {
                                if (paymentMode.optionDetail?.get(0)?.optionList != null && paymentMode.optionDetail?.get(0)?.optionList!!.size == 1) {
                                    upis = paymentMode.optionDetail?.get(0)?.optionList!![i]?.bankName + context?.getString(
                                        R.string.upi_app
                                    );
                                } else {
                                    upis = upis + context?.getString(R.string.or) + paymentMode.optionDetail?.get(0)?.optionList!![i]?.bankName + context?.getString(
                                        R.string.upi_app
                                    )
                                }
                            } else {
                                upis = upis + paymentMode.optionDetail?.get(0)?.optionList!![i]?.bankName + ", "
                            }
                        }
                        return upis;
                    }
                } else if (!walletAdded && response.isUpiAvailable) {
                    return context?.getString(R.string.payu_using_your_upi_id_or_vpa)
                }
            }
            else -> {}
        }
        return ""
    }

    /**
     * The SI version of getSubText. It uses the same NB rounding, for example 27 banks up reads
     * "20+", but reads the SI availability flags for cards and UPI and has no wallet or L1 cases.
     */
    fun getSiSubText(context: Context?, paymentMode: PaymentMode, response: PayuResponse): String? {
        when (paymentMode.type) {
            PaymentType.NB -> {
                var netBankingCount = 0;
                for (optionDetail in paymentMode.optionDetail!!) {
                    if (!optionDetail.isBankDown) {
                        netBankingCount++;
                    }
                }

                return context?.getString(R.string.pay_using_any_of) + " " + (if (netBankingCount > 10) "${netBankingCount - (netBankingCount % 10)}+" else netBankingCount) + context?.getString(
                    R.string.banks_supported
                )
            }
            PaymentType.CARD -> {
                if (response.isDebitCardAvailableFoSI && response.isCreditCardAvailableFoSI) {
                    return context?.getString(R.string.pay_using_debit_card_or_credit_card);
                }
                if (response.isDebitCardAvailableFoSI) {
                    return context?.getString(R.string.pay_using_debit_card);
                }
                if (response.isCreditCardAvailableFoSI) {
                    return context?.getString(R.string.pay_using_credit_card);
                }
            }
            PaymentType.UPI -> {
                if (response.isUPIAvailableFoSI) {
                    return context?.getString(R.string.payu_using_your_upi_id_or_vpa)
                }
            }
            else -> {}
        }
        return ""
    }

    /**
     * Adds at most one L1 shortcut mode for the given id and type, and only when the response says
     * that channel is available. The id must match exactly, except for the UPI id, which is
     * compared ignoring case.
     */
    fun addL1Modes(context: Context?, id: String, paymentType: PaymentType, response: PayuResponse, modes: ArrayList<PaymentMode>) {
        when (paymentType) {
            PaymentType.WALLET -> {
                when (id) {
                    "PAYTM" -> {
                        // The id doubles as the bank code here, so the shortcut appears only when
                        // that code is in the cash-card list.
                        if (response.isCashCardAvailable && containsBankCode(id, response.cashCard)) {
                            modes.add(
                                buildL1Mode("Paytm", PaymentType.L1_OPTION, PaymentType.WALLET, WalletOption(), "CASH", id, false)
                            )
                        }
                    };
                    "PhonePe" -> {
                        if (response.isPhonePeIntentAvailable) {
                            // The plugin wrapper's presence decides the bank code, and with it
                            // which flow handles the payment.
                            val bankCode: String = if (isClassAvailable("com.payu.phonepe.PhonePeWrapper")) "PPINTENT" else "PHONEPE";
                            val mode = buildL1Mode("PhonePe", PaymentType.L1_OPTION, PaymentType.WALLET, WalletOption(), "CASH", bankCode, false);
                            modes.add(mode);
                        }
                    }
                }
            };
            PaymentType.UPI -> {
                if (id.equals("Google Pay", true)) {
                    if (response.isGoogleTezAvailable) {
                        // With the wrapper class present the shortcut uses collect-style UPI with
                        // code "TEZ". Without it, a generic-intent option aimed at one app package
                        // is built, and only when generic intent is enabled and that package is
                        // installed; otherwise nothing is added.
                        val gpay: PaymentMode? = if (isClassAvailable("com.payu.gpay.GPayWrapper")) {
                            buildL1Mode("Google Pay", PaymentType.L1_OPTION, PaymentType.UPI, UPIOption(), "upi", "TEZ", false);
                        } else {
                            if (response.isGenericIntentAvailable && isUpiAppInstalled(context, "com.google.android.apps.nbu.paisa.user")) {
                                val upiOption = UPIOption();
                                upiOption.packageName = ("com.google.android.apps.nbu.paisa.user");
                                val json = hashMapOf<String, Any?>();
                                // These extra keys stay on the option because buildL1Mode updates
                                // an existing otherParams map instead of replacing it.
                                json["isL1Option"] = true;
                                json["upiAppName"] = "google_pay";
                                upiOption.otherParams = json;
                                buildL1Mode("Google Pay", PaymentType.L1_OPTION, PaymentType.UPI_INTENT, upiOption, "upi", "INTENT", false);
                            } else null;
                        }
                        gpay?.let { modes.add(it) };
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Builds one UPI mode holding up to two options: a collect option when UPI is enabled, and an
     * intent option whose optionList holds one entry per installed UPI app, sorted by name. The
     * installed-app lookup runs only when generic intent is enabled.
     */
    fun addUpiModes(response: PayuResponse, context: Context?, paymentModes: ArrayList<PaymentMode>) {
        if (response.isUpiAvailable || response.isGenericIntentAvailable) {
            val upiMode = PaymentMode();
            upiMode.name = "UPI";
            upiMode.type = PaymentType.UPI;
            val options = mutableListOf<PaymentOption>();
            if (response.isUpiAvailable) {
                options.add(
                    populateOption(UPIOption(), PaymentType.UPI, "upi", "upi", "upi", false)
                )
            }
            val installedUpiApps = if (response.isGenericIntentAvailable) getInstalledUpiApps(context) else null
            if (response.isGenericIntentAvailable && !installedUpiApps.isNullOrEmpty() && installedUpiApps.size > 0) {
                val upiIntentOption = populateOption(UPIOption(), PaymentType.UPI_INTENT, "upi", "INTENT", "upi", false);
                val upiIntentOptionList = arrayListOf<PaymentOption?>()
                for (option in installedUpiApps) {
                    upiIntentOptionList.add(
                        populateOption(
                            option,
                            PaymentType.UPI_INTENT,
                            option.bankName,
                            "INTENT",
                            "upi",
                            false
                        )
                    )
                }
                upiIntentOptionList.sortWith(compareBy<PaymentOption?> { it?.bankName });
                upiIntentOption.optionList = ArrayList(upiIntentOptionList)
                options.add(upiIntentOption)
            }
            upiMode.optionDetail = ArrayList(options)
            // With only intent enabled and no UPI app installed, the mode is kept but marked down
            // with a "no apps" subtext. This branch needs a non-null context.
            if (!response.isUpiAvailable && response.isGenericIntentAvailable && (installedUpiApps == null || installedUpiApps.isEmpty())) {
                upiMode.isPaymentModeDown = true
                upiMode.l1OptionSubText = context!!.getString(R.string.payu_no_upi_apps_installed)
            } else {
                // The walletAdded argument here means the intent option was added, which tells
                // getSubText where the app list sits.
                upiMode.l1OptionSubText = getSubText(context, upiMode, response, (response.isGenericIntentAvailable && installedUpiApps != null && installedUpiApps.isNotEmpty()))
            }
            paymentModes.add(upiMode)
        }
    }

    /**
     * Builds a mode with one option per detail, sorted by display name ignoring case. The provider
     * goes into each option's otherParams as "pg".
     */
    fun buildModeFromDetails(
        name: String,
        paymentType: PaymentType,
        provider: String,
        paymentDetails: java.util.ArrayList<PaymentDetails>,
        availableBankMap: kotlin.collections.HashMap<String, Int>?

    ): PaymentMode {
        val paymentMode = PaymentMode()
        paymentMode.name = name
        paymentMode.type = paymentType
        val options = mutableListOf<PaymentOption>()
        for (details in paymentDetails) {
            // a net banking option is down only when the map lists its bank with a value other than 1
            val bankDown = if (paymentType == PaymentType.NB) availableBankMap?.get(details.bankCode)?.let { it != 1 } ?: false else false
            options.add(
                populateOption(
                    PaymentOption(),
                    paymentType,
                    details.bankName,
                    details.bankCode,
                    provider,
                    bankDown
                )
            )
        }
        paymentMode.optionDetail =
            ArrayList(options.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.bankName }))
        return paymentMode
    }

    /**
     * Fills a PaymentOption subtype in place and returns it with its own static type. The cast
     * means any T that is not a PaymentOption fails at runtime. Three bank codes get fixed display
     * names that override the name supplied by the response.
     */
    fun <T> populateOption(
        paymentOption: T,
        paymentType: PaymentType,
        bankName: String,
        bankCode: String,
        provider: String,
        bankDown: Boolean
    ): T {
        (paymentOption as PaymentOption).apply {
            this.paymentType = paymentType
            val map = hashMapOf<String, String>()
            map["OLAM"] = "OlaMoney"
            map["PHONEPE"] = "PhonePe"
            map["PAYZ"] = "PayZapp"
            this.bankName = if (bankCode.isNotEmpty() && map.containsKey(bankCode)) map[bankCode] else bankName
            this.isBankDown = bankDown
            this.otherParams = buildOtherParams(provider, bankCode)
        }
        return paymentOption
    }

    /**
     * The "pg" and "bankCode" keys are what getMapValue, applyAdditionalCharges and
     * resolveFlowState read back later.
     */
    fun buildOtherParams(provider: String, bankCode: String?): HashMap<String, Any?> {
        val otherParams = hashMapOf<String, Any?>()
        otherParams["pg"] = provider
        otherParams["bankCode"] = bankCode
        return otherParams
    }

    /**
     * Wraps a single option as its own mode. The mode name becomes both the option's display name
     * and its type label, and the bank code is also stored as the mode's paymentId.
     */
    fun buildL1Mode(
        name: String,
        type: PaymentType,
        paymentType: PaymentType,
        paymentOption: PaymentOption,
        provider: String,
        bankCode: String,
        isBankDown: Boolean
    ): PaymentMode {
        val paymentMode = PaymentMode()
        paymentMode.name = name
        paymentMode.type = type
        paymentMode.paymentId = bankCode
        val options = arrayListOf<PaymentOption>()
        val newOption = paymentOption.apply {
            bankName = name
            this.paymentType = paymentType
            this.isBankDown = isBankDown
            // An existing map keeps its other keys and only has pg and bankCode overwritten; a
            // non-HashMap value would fail the non-null assertion.
            if (otherParams != null) {
                val map = (otherParams as? HashMap<String, Any?>)!!
                map["pg"] = provider
                map["bankCode"] = bankCode
            } else {
                otherParams = buildOtherParams(provider, bankCode)
            }
        }
        options.add(newOption)
        paymentMode.optionDetail = options
        return paymentMode
    }

    /**
     * The card type is recorded in fresh bin info so later fee lookups can tell credit from debit.
     */
    fun buildCardOption(paymentDetail: PaymentDetails, cardType: CardType, provider: String): CardOption {
        val cardOption = populateOption(CardOption(), PaymentType.CARD, paymentDetail.bankName, paymentDetail.bankCode, provider, false)
        val cardBinInfo = CardBinInfo()
        cardBinInfo.cardType = cardType
        cardOption.cardBinInfo = cardBinInfo
        return cardOption
    }

    /**
     * Builds the string to be hashed for the named request and hands it to the listener's
     * generateHash. Nothing happens when the listener is null. If the needed input is missing, the
     * map passed on is empty.
     */
    fun requestHash(params: PayUPaymentParams, listener: BaseTransactionListener?, hashRequest: HashRequest) {
        listener?.apply {
            val map: HashMap<String, Any?> = when (hashRequest.name) {
                "payment_source" -> {
                    if (params.additionalParams == null) hashMapOf()
                    else {
                        val udf1: String? = params.additionalParams["udf1"] as? String
                        val udf2: String? = params.additionalParams["udf2"] as? String
                        val udf3: String? = params.additionalParams["udf3"] as? String
                        val udf4: String? = params.additionalParams["udf4"] as? String
                        val udf5: String? = params.additionalParams["udf5"] as? String
                        val hashMap: HashMap<String, Any?> = hashMapOf();
                        // Pipe-joined fields in a fixed order: key, txnid, amount, productinfo,
                        // firstname, email, udf1 to udf5, then six empty slots. Changing the order
                        // or the count of pipes changes the resulting hash.
                        val hashString = params.key + "|" + params.transactionId + "|" + params.amount + "|" + params.productInfo + "|" + params.firstName +
                                "|" + params.email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||"

                        hashMap["hashString"] = hashString
                        hashMap["hashName"] = hashRequest.name
                        hashMap
                    }
                };
                "si_payment_source" -> {
                    if (params.additionalParams == null) hashMapOf()
                    else {
                        val udf1: String? = params.additionalParams["udf1"] as? String
                        val udf2: String? = params.additionalParams["udf2"] as? String
                        val udf3: String? = params.additionalParams["udf3"] as? String
                        val udf4: String? = params.additionalParams["udf4"] as? String
                        val udf5: String? = params.additionalParams["udf5"] as? String
                        val payUSIParams = params.payUSIParams
                        val hashMap: HashMap<String, Any?> = hashMapOf();
                        var hashString = (params.key + "|" + params.transactionId + "|" + params.amount  + "|" + params.productInfo  + "|" + params.firstName  +
                                "|" + params.email  + "|" + udf1  + "|" + udf2  + "|" + udf3  + "|" + udf4  + "|" + udf5  + "||||||");
                        val obj = JSONObject();
                        obj.put("billingAmount", payUSIParams?.getBillingAmount());
                        obj.put("billingCurrency", payUSIParams?.getBillingCurrency());
                        obj.put("billingCycle", payUSIParams?.getBillingCycle());
                        obj.put("billingInterval", payUSIParams?.getBillingInterval());
                        obj.put("paymentStartDate", payUSIParams?.getPaymentStartDate());
                        obj.put("paymentEndDate", payUSIParams?.getPaymentEndDate());
                        // The SI variant appends the billing details as JSON plus a trailing pipe
                        // after the same base string.
                        hashString += "$obj|";

                        hashMap["hashString"] = hashString
                        hashMap["hashName"] = hashRequest.name
                        hashMap
                    }
                };
                else -> {
                    val hashMap = hashMapOf<String, Any?>()
                    val additionalParams = params.additionalParams
                    val data: Any? =
                        when (hashRequest.name) {
                            "eligibleBinsForEMI", "vas_for_mobile_sdk" -> {
                                "default"
                            }
                            "payment_related_details_for_mobile_sdk", "delete_user_card" -> {
                                val userCredential = params.userCredential
                                // An empty or missing user credential is replaced by the literal
                                // "default".
                                userCredential?.takeIf { it.isNotEmpty() } ?: "default"
                            }
                            "check_offer_details" -> {

                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("offerKeys") as String?
                            }
                            "getBinInfo" -> {
                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("var1") as String?
                            }
                            "getEmiAmountAccordingToInterest" -> {
                                params.amount
                            }
                            "check_isDomestic" -> {
                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("card_bin") as String?
                            }
                            "get_eligible_payment_options" -> {
                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("get_eligible_payment_options") as String?
                            }
                            "validateVPA" -> {
                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("validateVPA") as String?
                            }
                            "get_checkout_details" -> {
                                if (additionalParams == null || additionalParams.isEmpty()) null
                                else params.additionalParams?.get("get_checkout_details_var1") as String?
                            }
                            else -> {
                                null
                            }
                        }
                    data?.let {
                        // Generic form key|command|data|, for example with key K, command
                        // getBinInfo and var1 "512345" the string is "K|getBinInfo|512345|".
                        hashMap["hashString"] = params.key + "|" + hashRequest.name + "|" + data + "|"
                        hashMap["hashName"] = hashRequest.name
                    }
                    hashMap
                }
            }
            generateHash(map, hashRequest)
        }
    }

    /**
     * Picks the next input step from the option's bank code: a phone step, a VPA step when the
     * matching plugin class exists, or a net-banking form for codes ending in "ENCC". It returns
     * null when the model is already in that step or no rule matches, so a null result means no
     * new screen.
     */
    fun resolveFlowState(model: PaymentModel): PaymentFlowState? {
        var newFlowState: PaymentFlowState? = null
        val bankCode = getMapValue<String>("bankCode", model.paymentOption?.otherParams as? HashMap<String, Any?>)
        when {
            bankCode?.equals("OLAM", true) == true && isClassAvailable(PaymentPluginLibrary.OLAMONEY.className) -> {
                if (model.paymentFlowState?.paymentState == PaymentState.PHONE) return null
                newFlowState = PaymentFlowState()
                newFlowState.paymentState = PaymentState.PHONE
            }
            bankCode?.equals("upi", true) == true && isClassAvailable(PaymentPluginLibrary.UPI.className) -> {
                if (model.paymentFlowState?.paymentState == PaymentState.VPA) return null
                newFlowState = PaymentFlowState()
                newFlowState.paymentState = PaymentState.VPA
            }
            bankCode?.endsWith("ENCC") == true -> {
                if (model.paymentFlowState?.paymentState == PaymentState.NBFORM) return null
                newFlowState = PaymentFlowState()
                newFlowState.paymentState = PaymentState.NBFORM
            }
        }
        return newFlowState
    }

    fun getInstalledUpiApps(context: Context?): ArrayList<PaymentOption>? {
        if (context == null) return null
        val appList = arrayListOf<PaymentOption>()
        val intent = Intent().apply {
            data = Uri.parse("upi://pay?")
        }
        val activities = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (activity in activities) {
            try {
                val packageManagerInfo =
                    context.packageManager.getPackageInfo(activity.activityInfo.packageName, 0)
                val icon =
                    context.packageManager.getApplicationIcon(packageManagerInfo.applicationInfo!!)
                val appName = context.packageManager.getApplicationLabel(
                    packageManagerInfo.applicationInfo!!
                ).toString()
                val upiOption = UPIOption()
                upiOption.bankName = appName
                upiOption.packageName = packageManagerInfo.packageName
                upiOption.drawable = icon.toBitmap()
                appList.add(upiOption)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return appList
    }

    /**
     * Applies interest data to the stored emiOptions list for listed bank codes, then sorts that
     * list by name and then EMI value. The whole call returns null if any inner map in the
     * response is null, even after earlier banks were updated. Because the list is shared with the
     * EMI mode, that mode sees the changes.
     */
    fun applyEmiInterest(response: PayuResponse?): ArrayList<PaymentOption>? {
        val options = emiOptions ?: return null
        if (response == null || !response.isPayuEmiAmountAccordingToInterestAvailable) return null
        val payuEmiAmountAccordingToInterest = response.payuEmiAmountAccordingToInterest ?: return null
        for (key1 in payuEmiAmountAccordingToInterest.keys) {
            val interestByBankCode = payuEmiAmountAccordingToInterest[key1] ?: return null
            interestByBankCode.keys.forEach { bankCode ->
                val value = interestByBankCode[bankCode]
                if (EmiBankCodes.bankCodes().contains(bankCode) && value != null) {
                    applyInterestToOption(options, bankCode, value)
                }
            }
        }
        options.sortWith(compareBy<PaymentOption>({ it.bankName }, { (it as? EMIOption)?.emiValue }))
        return options
    }

    /**
     * The loop keeps the index of the last EMIOption whose bankCode matches. If the interest data
     * is usable, that option gets the new values and is put back at that index. If the data is
     * incomplete or unparsable, emiOption stays null and the matched option is removed from the
     * list.
     */
    fun applyInterestToOption(
        options: java.util.ArrayList<PaymentOption>,
        bankCode: String,
        value: PayuEmiAmountAccordingToInterest
    ) {
        var index = -1
        var emiOption: EMIOption? = null
        options.forEach { payOption ->
            val paymentBankCode = getMapValue<String>("bankCode", payOption.otherParams as? HashMap<String, Any?>)
            if (paymentBankCode == bankCode) {
                (payOption as? EMIOption)?.let { emi ->
                    index = options.indexOf(payOption)
                    value.let { emiResponse ->
                        if (emiResponse.emiValue?.toDoubleOrNull() != null && emiResponse.emiBankInterest?.toDoubleOrNull() != null && emiResponse.tenure != null) {
                            // A tenure such as "6 months" becomes "6 " and then 6 after trimming;
                            // text like "six" fails the check and the option is left unset.
                            val tenure = emiResponse.tenure.replace("months", "", true)
                            if (tenure.trim().toIntOrNull() != null) {
                                emi.emiValue = emiResponse.emiValue.toDouble()
                                emi.interestRate = emiResponse.emiBankInterest.toDouble()
                                emi.interestCharged = emiResponse.emiInterestPaid.toDouble()
                                emi.months = (emiResponse.tenure.replace("months", "", true).trim().toInt())
                                emiOption = emi
                            }
                        }
                    }
                }
            }
        }

        if (index != -1) {
            if (emiOption != null)
                options[index] = emiOption!!
            else
                options.removeAt(index);
        }
    }

    /**
     * Collects the offer keys whose payment types include the given type. The result is null for a
     * null type or an empty list and empty when nothing matches.
     */
    fun getOfferKeys(paymentType: PaymentType?, offerDetails: ArrayList<PayUOfferDetails>?): java.util.ArrayList<String>? {
        if (paymentType == null || offerDetails.isNullOrEmpty()) return null
        val arrayList = arrayListOf<String>()

        offerDetails.forEach {
            if (!it.offerPaymentTypes.isNullOrEmpty() && it.offerPaymentTypes.contains(paymentType))
                arrayList.add(it.offerKey)
        }
        return arrayList
    }

    fun hasOfferForType(paymentType: PaymentType?): Boolean {
        var hasOffer = false
        if (paymentType == null || offerDetails.isNullOrEmpty()) return false
        offerDetails?.forEach { if (!it.offerPaymentTypes.isNullOrEmpty() && it.offerPaymentTypes.contains(paymentType)) hasOffer = true }
        return hasOffer
    }

    /**
     * The code in offerMessage must be numeric text. Codes 1 and 3 give the "Save" text, 2 gives
     * the "Offer applied" text, and any other code or a null offer gives "". A discount of
     * "1500.5" is shown as 1,500.5.
     */
    fun getOfferMessage(offerMessage: String, offer: PayuOffer?): String {
        var message = ""
        offer?.let {
            val amount = formatAmount(it.discount)
            when(offerMessage.toInt()) {
                1, 3 ->  message = "Save \u20B9$amount on this order"
                2 -> message = "Offer applied: Save \u20B9$amount on this order"
            }
        }
        return message
    }

    /**
     * Keeps the offer with the largest non-zero numeric discount; on a tie the earlier offer
     * stays, and text discounts are ignored.
     */
    fun findBestOffer(offers: java.util.ArrayList<PayuOffer>) : PayuOffer? {
        var bestOffer: PayuOffer? = null
        offers.forEach {
            val discount = it.discount
            if (!discount.isNullOrEmpty() && discount.toDoubleOrNull() != null && discount.toDouble() != 0.0) {
                if (bestOffer == null || discount.toDouble() > bestOffer!!.discount.toDouble()) {
                    bestOffer = it
                }
            }
        }
        return bestOffer
    }

    /**
     * Same selection as findBestOffer, limited to offers whose allowedOn contains the given type.
     */
    fun findBestOfferFor(offers: ArrayList<PayuOffer>, paymentType: String?): PayuOffer? {
        var bestOffer: PayuOffer? = null
        offers.forEach {
            val discount = it.discount
            if (!discount.isNullOrEmpty() && discount.toDoubleOrNull() != null && discount.toDouble() != 0.0) {
                if (!it.allowedOn.isNullOrEmpty() && paymentType != null && it.allowedOn.contains(paymentType)) {
                    if (bestOffer == null || discount.toDouble() > bestOffer!!.discount.toDouble()) {
                        bestOffer = it
                    }
                }
            }
        }
        return bestOffer
    }

    /**
     * Returns the last mode of the given type rather than the first; a null or empty list, or a
     * null type, gives null.
     */
    fun findModeByType(paymentModes: ArrayList<PaymentMode>?, paymentType: PaymentType?): PaymentMode? {
        var selectedMode: PaymentMode? = null
        paymentModes?.takeIf { it.isNotEmpty() }?.let {
            paymentType?.let {
                for (mode in paymentModes) {
                    if (mode.type == paymentType)
                        selectedMode = mode
                }

            }
        }

        return selectedMode;
    }

    /**
     * Credit cards with the VISA or MAST scheme are priced from the credit list entry whose bank
     * code is "CC". Every other card is looked up by scheme name in the credit or debit list. The
     * lookup relies on payuResponse having been set by applyAdditionalCharges, and 0.0 is returned
     * otherwise or when the type or scheme is missing.
     */
    fun getCardAdditionalCharge(bankBinInfo: CardBinInfo): Double {
        var additionalCharges = 0.0;
        if (bankBinInfo.cardType != null && bankBinInfo.cardScheme != null) {
            val cardsList = if (bankBinInfo.cardType == CardType.CC) payuResponse?.creditCard else payuResponse?.debitCard
            if (bankBinInfo.cardType == CardType.CC && bankBinInfo.cardScheme?.name == CardScheme.VISA.name) {
                additionalCharges = getBankAdditionalCharge(CardType.CC.name, payuResponse?.creditCard);
            } else if (bankBinInfo.cardType == CardType.CC && bankBinInfo.cardScheme?.name == CardScheme.MAST.name) {
                additionalCharges = getBankAdditionalCharge(CardType.CC.name, payuResponse?.creditCard);
            } else {
                additionalCharges = getBankAdditionalCharge(bankBinInfo.cardScheme?.name, cardsList);
            }
        }
        return additionalCharges;
    }

    /**
     * The last entry whose code matches ignoring case wins, rounded to two places through
     * US-locale formatting, so 12.3456 becomes 12.35. An entry that fails to parse is logged and
     * leaves the earlier value, which starts at 0.0.
     */
    fun getBankAdditionalCharge(bankCode: String?, paymentOptions: ArrayList<PaymentDetails>?): Double {
        if (paymentOptions.isNullOrEmpty() || bankCode.isNullOrEmpty()) return 0.0
        var charges = 0.0
        paymentOptions.forEach {
            if (it.bankCode.equals(bankCode, true)) {
                try {
                    charges = java.lang.String.format(Locale.US, "%.2f", it.additionalCharge.toDouble()).toDouble();
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
        }

        return charges;
    }

}
