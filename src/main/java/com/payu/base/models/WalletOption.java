/*
 * A wallet payment option; it adds nothing to PaymentOption.
 */
package com.payu.base.models;

public class WalletOption extends PaymentOption {
}
