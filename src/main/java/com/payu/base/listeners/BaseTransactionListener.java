package com.payu.base.listeners;

import com.payu.checkoutpro.models.HashRequest;

import java.util.HashMap;

/**
 * Implemented by the merchant app. The SDK hands it the string to hash, and the app computes the
 * hash on its side.
 */
public interface BaseTransactionListener {

    /**
     * The map holds "hashString" and "hashName"; it is empty when the request has nothing to hash.
     */
    void generateHash(HashMap<String, Object> map, HashRequest hashRequest);
}
