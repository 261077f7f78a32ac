package com.dorvitia.mypay;

/**
 * Handed in by the game to MySdkPay.init.
 */
public interface PayConfigMethodInterface {
}
