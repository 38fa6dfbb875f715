/*
 * Robolectric tests of PaymentUtils, the helpers that turn merchant params and a PayuResponse into
 * payment params, hash requests, payment modes, charges, EMI interest, offers and display text.
 * checkoutResponse builds one response fixture, and checkoutModes feeds it through the wallet,
 * EMI, net banking and UPI builders, so several tests start from the same modes. UPI apps are
 * faked by installing packages in Robolectric's shadow package manager. PaymentUtils keeps shared
 * fields (paymentModes, emiOptions, offerDetails, payuResponse, netBankingEnabled) that some tests
 * set directly, and resetState clears them after each test.
 */
package com.payu.checkoutpro.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.PayUOfferDetails
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.models.HashRequest
import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayuOffer
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuUserOffer
import com.payu.india.Model.StoredCard
import com.payu.india.Model.Upi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Robolectric runner supplies a real application Context, a package manager the tests can
 * shadow, and working Bitmap and drawable classes.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentUtilsTest {
    /**
     * paymentModesFromOneResponse expects no UPI app at its start, so it relies on Robolectric
     * giving each test a fresh application and package manager rather than on test order.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The fields live on PaymentUtils itself, not on an instance: displayHelpers turns
     * netBankingEnabled on, and the charge and offer tests fill paymentModes and offerDetails,
     * which would otherwise reach later tests.
     */
    @After
    fun resetState() {
        PaymentUtils.paymentModes = null
        PaymentUtils.emiOptions = null
        PaymentUtils.offerDetails = null
        PaymentUtils.payuResponse = null
        PaymentUtils.netBankingEnabled = false
    }

    /**
     * A full, valid set of merchant params. additionalParams is a mutable HashMap because
     * buildPaymentParams writes missing udf keys back into it and the hash test adds validateVPA
     * to it; analyticsData holds JSON that becomes the first entry of sdkPlatformData.
     */
    private fun merchantParams() = PayUPaymentParams().apply {
        key = "mkey"; amount = "10.00"; productInfo = "Book"; firstName = "Asha"; email = "asha@example.com"
        surl = "https://merchant.example/success"; furl = "https://merchant.example/failure"
        transactionId = "txn1"; phone = "9876543210"
        additionalParams = hashMapOf("udf1" to "u1", "analyticsData" to """{"name":"merchant"}""")
    }

    /**
     * Detail entry whose bankName defaults to the code and whose charge is text, which the charge
     * tests expect parsed to a Double, e.g. "1.5" to 1.5.
     */
    private fun details(code: String, name: String = code, charge: String = "0") =
        PaymentDetails().apply { bankCode = code; bankName = name; additionalCharge = charge }

    /**
     * Upi entry carrying only a charge, used for both the collect and the generic intent fields of
     * the response.
     */
    private fun upi(charge: String) = Upi().apply { additionalCharge = charge }

    /**
     * Fakes an installed UPI app: a package with a label, an activity and an icon. The label is
     * the name the UPI assertions then expect to see.
     */
    private fun installUpiApp(packageName: String, label: String) {
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        val activity = ComponentName(packageName, "$packageName.PayActivity")
        packageManager.addActivityIfNotPresent(activity)
        // ACTION_VIEW with the upi scheme plus the DEFAULT category, which Android requires for an
        // activity to resolve an implicit intent, so a query for upi: handlers finds this
        // activity.
        packageManager.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi")
        })
        // A small bitmap gives the package a real drawable when its icon is loaded.
        packageManager.setApplicationIcon(packageName, BitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Fixture: four cash-card entries, twelve net banks charged "2", four EMI entries, UPI collect
     * charged "3", generic intent charged "4", a CC entry charged "12.345" with a separate AMEX
     * one, and one debit entry.
     */
    private fun checkoutResponse() = PayuResponse().apply {
        // Only PAYTM carries a charge. The wallet assertions expect three names sorted
        // alphabetically, so the PPINTENT entry is not listed as a wallet.
        cashCard = arrayListOf(details("PAYTM", "Paytm", "1.5"), details("PPINTENT", "PhonePe"), details("FREC", "Freecharge"), details("AMON", "Airtel Money"))
        // With these twelve banks the expected net banking subtext is "Pay using any of 10+ banks
        // supported".
        netBanks = ArrayList((1..12).map { details("BANK$it", "Bank $it", "2") })
        // HDFC3 alone has a charge (5), which the charge test reads from the first option with
        // that bank's name. XYZ3 is absent from the three EMI options expected, and ICICI6 later
        // gets an unparseable EMI value.
        emi = arrayListOf(details("HDFC3", "HDFC", "5"), details("HDFC6", "HDFC"), details("ICICI6", "ICICI"), details("XYZ3", "XYZ"))
        upi = upi("3"); genericIntent = upi("4")
        // The CC charge "12.345" is expected back as 12.35 and serves VISA and MAST credit cards
        // alike, while AMEX cards take the AMEX entry's 20.
        creditCard = arrayListOf(details("CC", charge = "12.345"), details("AMEX", charge = "20"))
        debitCard = arrayListOf(details("VISA", charge = "1"))
    }

    /**
     * Builds modes in a fixed order: wallets, EMI, net banking, UPI. The net banking map gives
     * BANK1 the value 0 and BANK2 the value 1, and the tests expect BANK1 marked down and BANK2
     * not.
     */
    private fun checkoutModes(response: PayuResponse): ArrayList<PaymentMode> {
        val modes = arrayListOf<PaymentMode>()
        PaymentUtils.addWalletModes(context, response, modes)
        PaymentUtils.addEmiModes(context, response, modes)
        modes.add(PaymentUtils.buildModeFromDetails("Net Banking", PaymentType.NB, "NB", response.netBanks, hashMapOf("BANK1" to 0, "BANK2" to 1)))
        PaymentUtils.addUpiModes(response, context, modes)
        return modes
    }

    /**
     * udf1 is copied, an absent udf5 becomes "", and the absent udf3 is written back into the
     * merchant's own map as "". notifyURL takes the success URL, and sdkPlatformData is a JSON
     * array with the merchant's analyticsData object first and the SDK's own entry second.
     */
    @Test
    fun buildPaymentParamsWritesDefaultsPlatformAndNotifyUrl() {
        val merchant = merchantParams()
        val params = PaymentUtils.buildPaymentParams(merchant, context)
        assertEquals("u1", params.udf1)
        assertEquals("", params.udf5)
        assertEquals("", merchant.additionalParams["udf3"])
        assertEquals(merchant.surl, params.notifyURL)
        assertEquals("9876543210", params.phone)
        val platform = JSONArray(params.sdkPlatformData)
        assertEquals("merchant", platform.getJSONObject(0).getString("name"))
        assertEquals("PayUCheckoutPro", platform.getJSONObject(1).getString("name"))
    }

    /**
     * failure returns the message of the RuntimeException that buildPaymentParams throws, or null
     * if the params are accepted. Each case breaks one field of otherwise valid params: a null
     * key, an amount of "0" and a five-digit phone. The amount message is compared with its
     * leading space.
     */
    @Test
    fun buildPaymentParamsRejectsBadParams() {
        fun failure(change: PayUPaymentParams.() -> Unit) =
            try { PaymentUtils.buildPaymentParams(merchantParams().apply(change), context); null } catch (e: RuntimeException) { e.message }
        assertEquals("Mandatory param key is missing", failure { key = null })
        assertEquals(" Amount should be a Double value example 5.00", failure { amount = "0" })
        assertEquals("Phone number should be a 10 digit number", failure { phone = "98765" })
    }

    /**
     * isProduction true maps to environment 0, and the default maps to 2.
     */
    @Test
    fun buildPayuConfigPicksEnvironment() {
        assertEquals(0, PaymentUtils.buildPayuConfig(merchantParams().apply { isProduction = true }).environment)
        assertEquals(2, PaymentUtils.buildPayuConfig(merchantParams()).environment)
    }

    /**
     * The listener records each map and checks in place that a non-empty map names the requested
     * hash. The base payment hash is key, transaction id, amount, product info, first name, email
     * and udf1, followed by ten more pipe-separated fields, all empty here.
     */
    @Test
    fun requestHashHandsTheMerchantEachHashString() {
        val hashes = mutableListOf<Map<String, Any?>>()
        val listener = object : BaseTransactionListener {
            override fun generateHash(map: HashMap<String, Any?>, hashRequest: HashRequest) {
                assertTrue(map.isEmpty() || map["hashName"] == hashRequest.name)
                hashes.add(map)
            }
        }
        val params = merchantParams()
        // Runs first so the merchant map holds its udf defaults, which appear as the empty udf2 to
        // udf5 fields of the base string.
        PaymentUtils.buildPaymentParams(params, context)
        val base = "mkey|txn1|10.00|Book|Asha|asha@example.com|u1||||||||||"
        PaymentUtils.requestHash(params, listener, HashRequest("payment_source"))
        assertEquals(base, hashes[0]["hashString"])

        // With SI params set, the hash appends the SI params as JSON and a closing pipe after the
        // base string.
        params.payUSIParams = PayUSIParams().apply { billingAmount = "10.00"; billingCurrency = "INR"; billingCycle = "MONTHLY"; billingInterval = 1 }
        PaymentUtils.requestHash(params, listener, HashRequest("si_payment_source"))
        val siHash = hashes[1]["hashString"] as String
        assertTrue(siHash.startsWith(base) && siHash.endsWith("|"))
        // Stripping the base and the trailing pipe leaves the billing JSON to parse.
        val billing = JSONObject(siHash.substring(base.length, siHash.length - 1))
        assertEquals("MONTHLY", billing.getString("billingCycle"))
        assertEquals(1, billing.getInt("billingInterval"))

        // validateVPA hashes key, command and the VPA read from additionalParams, with a trailing
        // pipe; delete_user_card uses "default" in the VPA's place.
        params.additionalParams["validateVPA"] = "asha@upi"
        PaymentUtils.requestHash(params, listener, HashRequest("validateVPA"))
        assertEquals("mkey|validateVPA|asha@upi|", hashes[2]["hashString"])
        PaymentUtils.requestHash(params, listener, HashRequest("delete_user_card"))
        assertEquals("mkey|delete_user_card|default|", hashes[3]["hashString"])
        // An unknown command and getBinInfo both still call the listener, each with an empty map.
        // A null listener gets nothing, so the count stays at six.
        PaymentUtils.requestHash(params, listener, HashRequest("no_such_command"))
        assertTrue(hashes[4].isEmpty())
        PaymentUtils.requestHash(params, listener, HashRequest("getBinInfo"))
        assertTrue(hashes[5].isEmpty())
        PaymentUtils.requestHash(params, null, HashRequest("payment_source"))
        assertEquals(6, hashes.size)
    }

    /**
     * With only a zero-charge generic intent and no app installed, addUpiModes adds a single UPI
     * mode that is marked down and has a subtext saying so. After one app is installed, the
     * fixture modes show wallets sorted by name with a subtext of the form "A, B and C", EMI
     * options named by bank without XYZ3, BANK1 down, and a UPI mode holding a collect option and
     * then an intent option whose optionList is the installed app.
     */
    @Test
    fun paymentModesFromOneResponse() {
        val noApps = arrayListOf<PaymentMode>()
        PaymentUtils.addUpiModes(PayuResponse().apply { genericIntent = upi("0") }, context, noApps)
        assertTrue(noApps.single().isPaymentModeDown)
        assertEquals("No UPI apps installed", noApps.single().l1OptionSubText)

        installUpiApp("com.example.bhim", "BHIM")
        val response = checkoutResponse()
        val modes = checkoutModes(response)

        val wallets = PaymentUtils.findModeByType(modes, PaymentType.WALLET)!!
        assertEquals(listOf("Airtel Money", "Freecharge", "Paytm"), wallets.optionDetail.map { it.bankName })
        assertEquals("Airtel Money, Freecharge and Paytm", wallets.l1OptionSubText)

        val emi = PaymentUtils.findModeByType(modes, PaymentType.EMI)!!
        assertEquals(listOf("HDFC Bank", "HDFC Bank", "ICICI Bank"), emi.optionDetail.map { it.bankName })
        assertEquals("Pay in easy installments with credit card", emi.l1OptionSubText)

        val netBanking = PaymentUtils.findModeByType(modes, PaymentType.NB)!!
        assertTrue(netBanking.optionDetail.single { it.bankName == "Bank 1" }.isBankDown)
        assertFalse(netBanking.optionDetail.single { it.bankName == "Bank 2" }.isBankDown)
        assertEquals("Pay using any of 10+ banks supported", PaymentUtils.getSubText(context, netBanking, response, false))

        val upi = PaymentUtils.findModeByType(modes, PaymentType.UPI)!!
        assertEquals(listOf(PaymentType.UPI, PaymentType.UPI_INTENT), upi.optionDetail.map { it.paymentType })
        assertEquals("BHIM", upi.optionDetail[1].optionList.single().bankName)
        assertEquals("BHIM UPI app", upi.l1OptionSubText)
    }

    /**
     * addL1Modes adds a mode for the PAYTM wallet and, with isPhonePeIntentAvailable set, one
     * whose id is PHONEPE. The UPI app call adds nothing while that app is not installed, so only
     * two ids are expected.
     */
    @Test
    fun l1ModesAndCardSubTexts() {
        val response = checkoutResponse().apply { isPhonePeIntentAvailable = true; googleTez = upi("0") }
        val modes = arrayListOf<PaymentMode>()
        PaymentUtils.addL1Modes(context, "PAYTM", PaymentType.WALLET, response, modes)
        PaymentUtils.addL1Modes(context, "PhonePe", PaymentType.WALLET, response, modes)
        PaymentUtils.addL1Modes(context, "Google Pay", PaymentType.UPI, response, modes)
        assertEquals(listOf("PAYTM", "PHONEPE"), modes.map { it.paymentId })
        assertEquals("Pay using Paytm wallet or UPI", PaymentUtils.getSubText(context, modes[0], response, false))

        // Once a package with that label is installed, the same call adds a mode whose single
        // option is a UPI_INTENT flagged isL1Option in otherParams.
        installUpiApp("com.google.android.apps.nbu.paisa.user", "Google Pay")
        PaymentUtils.addL1Modes(context, "Google Pay", PaymentType.UPI, response, modes)
        val gpay = modes.last().optionDetail.single()
        assertEquals(PaymentType.UPI_INTENT, gpay.paymentType)
        assertEquals(true, (gpay.otherParams as HashMap<*, *>)["isL1Option"])

        // Card subtexts follow which card lists the response has: both lists give "debit card or
        // credit card", and clearing debitCard leaves credit only. The response is changed in
        // place, so the SI check runs with debitCard already null and still reads "debit card",
        // following isDebitCardAvailableFoSI rather than the list. A UPI mode gets an empty SI
        // subtext.
        val cards = PaymentMode().apply { type = PaymentType.CARD }
        assertEquals("Pay using debit card or credit card", PaymentUtils.getSubText(context, cards, response, false))
        assertEquals("Pay using credit card", PaymentUtils.getSubText(context, cards, response.apply { debitCard = null }, false))
        assertEquals("Pay using debit card", PaymentUtils.getSiSubText(context, cards, response.apply { isDebitCardAvailableFoSI = true }))
        assertEquals("", PaymentUtils.getSiSubText(context, PaymentMode().apply { type = PaymentType.UPI }, response))
        // buildCardOption carries the given CardType into the option's cardBinInfo.
        val card = PaymentUtils.buildCardOption(details("CC", "Credit Card"), CardType.CC, "CC")
        assertEquals(CardType.CC, card.cardBinInfo.cardType)
    }

    /**
     * applyAdditionalCharges reads PaymentUtils.paymentModes, so the modes are stored there first.
     * It then fills each option's charge from the response, e.g. the wallet's "1.5" becomes 1.5
     * and every net bank gets 2.0. The UPI collect option takes the upi charge 3, and the
     * installed app under the intent option takes the generic intent charge 4.
     */
    @Test
    fun additionalChargesOnEveryOption() {
        installUpiApp("com.example.bhim", "BHIM")
        val response = checkoutResponse()
        PaymentUtils.paymentModes = checkoutModes(response)
        val modes = PaymentUtils.applyAdditionalCharges(response)!!
        fun charge(type: PaymentType, name: String) = PaymentUtils.findModeByType(modes, type)!!.optionDetail.first { it.bankName == name }.additionalCharge
        assertEquals(1.5, charge(PaymentType.WALLET, "Paytm"), 0.0)
        assertEquals(2.0, charge(PaymentType.NB, "Bank 3"), 0.0)
        assertEquals(5.0, charge(PaymentType.EMI, "HDFC Bank"), 0.0)
        val upi = PaymentUtils.findModeByType(modes, PaymentType.UPI)!!.optionDetail
        assertEquals(3.0, upi[0].additionalCharge, 0.0)
        assertEquals(4.0, upi[1].optionList.single().additionalCharge, 0.0)

        // Card charges: "12.345" comes back as 12.35 for VISA and MAST credit cards, AMEX takes 20
        // and a VISA debit card 1. A null response gives null.
        fun card(type: CardType, scheme: CardScheme) = PaymentUtils.getCardAdditionalCharge(CardBinInfo().apply { cardType = type; cardScheme = scheme })
        assertEquals(12.35, card(CardType.CC, CardScheme.VISA), 0.0)
        assertEquals(12.35, card(CardType.CC, CardScheme.MAST), 0.0)
        assertEquals(20.0, card(CardType.CC, CardScheme.AMEX), 0.0)
        assertEquals(1.0, card(CardType.DC, CardScheme.VISA), 0.0)
        assertNull(PaymentUtils.applyAdditionalCharges(null))
    }

    /**
     * checkoutModes runs only for its effects, since its list is not used. Interest is keyed by
     * bank, then by code. ICICI6's value "abc" does not parse, and only HDFC6 (170.25 over "6
     * Months") and HDFC3 (340.50 over "3 months") come back, in that order. HDFC3's tenure text
     * gives 3 months, with value 340.5 and rate 13.
     */
    @Test
    fun emiInterestAppliedAndSorted() {
        val response = checkoutResponse()
        checkoutModes(response)
        fun interest(value: String, tenure: String) = PayuEmiAmountAccordingToInterest().apply {
            emiValue = value; emiBankInterest = "13"; emiInterestPaid = "21.5"; this.tenure = tenure
        }
        response.payuEmiAmountAccordingToInterest = hashMapOf(
            "HDFC" to hashMapOf("HDFC3" to interest("340.50", "3 months"), "HDFC6" to interest("170.25", "6 Months")),
            "ICICI" to hashMapOf("ICICI6" to interest("abc", "6 months"))
        )
        val options = PaymentUtils.applyEmiInterest(response)!!.map { it as EMIOption }
        assertEquals(listOf("HDFC6", "HDFC3"), options.map { (it.otherParams as HashMap<*, *>)["bankCode"] })
        assertEquals(3, options[1].months)
        assertEquals(340.5, options[1].emiValue, 0.0)
        assertEquals(13.0, options[1].interestRate, 0.0)

        // findEmiBin matches the bank short name regardless of case, so "icici" finds ICICI; an
        // empty name finds nothing.
        val bins = arrayListOf(EligibleEmiBins().apply { bankShortName = "HDFC" }, EligibleEmiBins().apply { bankShortName = "ICICI" })
        assertSame(bins[1], PaymentUtils.findEmiBin("icici", bins))
        assertNull(PaymentUtils.findEmiBin("", bins))
    }

    /**
     * offer defaults to allowedOn "CC|NB" and status "1". The first three offers have an empty,
     * zero or non-numeric discount. findBestOffer returns offers[4], the first of the two 80
     * discounts, while findBestOfferFor NB skips that CC-only offer for offers[5]. No offer lists
     * UPI, and a status of "0" makes the NB offer not applicable.
     */
    @Test
    fun offersPickedMatchedAndWorded() {
        fun offer(discount: String?, allowedOn: String = "CC|NB", status: String = "1") =
            PayuOffer().apply { this.discount = discount; this.allowedOn = allowedOn; this.status = status }
        val offers = arrayListOf(offer(""), offer("0"), offer("x"), offer("50", "NB"), offer("80", "CC"), offer("80"))
        assertSame(offers[4], PaymentUtils.findBestOffer(offers))
        assertSame(offers[5], PaymentUtils.findBestOfferFor(offers, "NB"))
        assertNull(PaymentUtils.findBestOfferFor(offers, "UPI"))
        assertTrue(PaymentUtils.isOfferApplicable("NB", offers))
        assertFalse(PaymentUtils.isOfferApplicable("NB", arrayListOf(offer("50", status = "0"))))

        // getOfferKeys keeps only keys whose payment types include the given type. hasOfferForType
        // takes only the type, so it answers from the offerDetails set here.
        PaymentUtils.offerDetails = arrayListOf(
            PayUOfferDetails().apply { offerKey = "cards@1"; offerPaymentTypes = arrayListOf(PaymentType.CARD) },
            PayUOfferDetails().apply { offerKey = "all@2"; offerPaymentTypes = arrayListOf(PaymentType.CARD, PaymentType.NB) })
        assertEquals(listOf("all@2"), PaymentUtils.getOfferKeys(PaymentType.NB, PaymentUtils.offerDetails))
        assertTrue(PaymentUtils.hasOfferForType(PaymentType.CARD))
        assertFalse(PaymentUtils.hasOfferForType(PaymentType.UPI))

        // The first user offer, whose only card offer has no discount, is not returned even though
        // its token matches exactly. The second is found despite its upper-case token and comes
        // back holding only the offer with a discount.
        val userOffers = arrayListOf(
            PayuUserOffer().apply { storedCard = StoredCard().apply { cardToken = "t1" }; availableCardOffers = arrayListOf(offer(null)) },
            PayuUserOffer().apply { storedCard = StoredCard().apply { cardToken = "T2" }; availableCardOffers = arrayListOf(offer(null), offer("10")) })
        assertNull(PaymentUtils.findUserOffer("t1", userOffers))
        assertEquals(listOf("10"), PaymentUtils.findUserOffer("t2", userOffers)!!.availableCardOffers.map { it.discount })

        // Message kinds "1" and "3" give the same text, "2" adds the prefix "Offer applied: " and
        // "4" gives an empty string. Amounts are grouped, so 1500 shows as 1,500 after the rupee
        // sign.
        assertEquals("Save \u20B91,500 on this order", PaymentUtils.getOfferMessage("1", offer("1500")))
        assertEquals("Offer applied: Save \u20B9150 on this order", PaymentUtils.getOfferMessage("2", offer("150")))
        assertEquals("Save \u20B9150 on this order", PaymentUtils.getOfferMessage("3", offer("150")))
        assertEquals("", PaymentUtils.getOfferMessage("4", offer("150")))
    }

    /**
     * Status is matched regardless of case, and a payerAccountName of the text "null" gives an
     * empty success message. A zero isVPAValid, malformed JSON and an empty string each give
     * status false with "Invalid VPA".
     */
    @Test
    fun vpaAnswers() {
        val valid = PaymentUtils.parseVpaResponse("""{"status":"SUCCESS","isVPAValid":1,"payerAccountName":"Asha"}""")
        assertEquals(true to "Asha", valid.status to valid.successMessage)
        assertEquals("", PaymentUtils.parseVpaResponse("""{"status":"success","isVPAValid":1,"payerAccountName":"null"}""").successMessage)
        for (answer in listOf("""{"status":"success","isVPAValid":0}""", "{not json", "")) {
            val invalid = PaymentUtils.parseVpaResponse(answer)
            assertEquals(false to "Invalid VPA", invalid.status to invalid.errorMessage)
        }
    }

    /**
     * model builds a PaymentModel whose option's otherParams come from buildOtherParams with the
     * given code, and sets a flow state only when one is passed. resolveFlowState gives the next
     * input step: VPA for "upi", NBFORM for "SBIENCC", none for "OLAM", and none when the model is
     * already in the VPA state.
     */
    @Test
    fun nextInputStep() {
        fun model(code: String, state: PaymentState? = null) = PaymentModel().apply {
            paymentOption = PaymentOption().apply { otherParams = PaymentUtils.buildOtherParams("pg", code) }
            paymentFlowState = state?.let { PaymentFlowState().apply { paymentState = it } }
        }
        assertEquals(PaymentState.VPA, PaymentUtils.resolveFlowState(model("upi"))!!.paymentState)
        assertEquals(PaymentState.NBFORM, PaymentUtils.resolveFlowState(model("SBIENCC"))!!.paymentState)
        assertNull(PaymentUtils.resolveFlowState(model("OLAM")))
        assertNull(PaymentUtils.resolveFlowState(model("upi", PaymentState.VPA)))
    }

    /**
     * formatAmount groups digits the Indian way, the last three and then pairs, so 1234567.89
     * becomes 12,34,567.89. Whole amounts gain no decimals, and empty or null gives "". Scheme
     * names map regardless of case, with null mapping to UNKNOWN; card type "cc" maps to CC and an
     * empty string to DC.
     */
    @Test
    fun displayHelpers() {
        assertEquals("12,34,567.89", PaymentUtils.formatAmount("1234567.89"))
        assertEquals("1,000", PaymentUtils.formatAmount("1000"))
        assertEquals("", PaymentUtils.formatAmount(""))
        assertEquals("", PaymentUtils.formatAmount(null))
        assertEquals(CardScheme.MAST, PaymentUtils.toCardScheme("mastercard"))
        assertEquals(CardScheme.DINR, PaymentUtils.toCardScheme("DINERS"))
        assertEquals(CardScheme.RUPAYCC, PaymentUtils.toCardScheme("rupaycc"))
        assertEquals(CardScheme.UNKNOWN, PaymentUtils.toCardScheme(null))
        assertEquals(CardType.CC, PaymentUtils.toCardType("cc"))
        assertEquals(CardType.DC, PaymentUtils.toCardType(""))
        // findModeByType returns the last matching mode, not the first, and null for a null type.
        // isTypeEnabled follows the netBankingEnabled flag for NB.
        val first = PaymentMode().apply { type = PaymentType.NB }
        val last = PaymentMode().apply { type = PaymentType.NB }
        assertSame(last, PaymentUtils.findModeByType(arrayListOf(first, last), PaymentType.NB))
        assertNull(PaymentUtils.findModeByType(arrayListOf(first), null))
        PaymentUtils.netBankingEnabled = true
        assertTrue(PaymentUtils.isTypeEnabled(PaymentType.NB))
        assertFalse(PaymentUtils.isTypeEnabled(PaymentType.CARD))
    }
}
