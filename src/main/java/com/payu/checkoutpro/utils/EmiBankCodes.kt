package com.payu.checkoutpro.utils

/**
 * The EMI bank codes the SDK offers: one per bank and tenure in months, e.g. HDFC6.
 */
object EmiBankCodes {
    private val banks = listOf("AMEX", "AXIS", "BOB", "CITI", "HDFC", "HSBC", "ICICI", "INDUS", "KOTAK", "RBL", "SBI", "SCB", "YES")
    private val tenures = listOf(3, 6, 9, 12, 18, 24)
    /**
     * 13 banks times 6 tenures gives 78 codes, with banks outermost: AMEX3, AMEX6, up to YES24.
     */
    private val codes = banks.flatMap { bank -> tenures.map { months -> "$bank$months" } }

    fun bankCodes(): List<String> = codes
}
