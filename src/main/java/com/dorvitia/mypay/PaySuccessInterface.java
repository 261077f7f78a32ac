/*
 * Two callbacks, one of which carries each payment's outcome back to the caller.
 */
package com.dorvitia.mypay;

/**
 * 支付结果回调，obj 为发起支付时传入的对象
 */
public interface PaySuccessInterface {

    void paySuccess(Object obj);

    void payFail(Object obj);
}
