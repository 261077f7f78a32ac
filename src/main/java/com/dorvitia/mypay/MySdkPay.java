/*
 * Forwards a game's payment, lifecycle, toast and exit calls to the shared MymmPay instance. init
 * is meant to run first: it keeps the context, registers PayConfig as HWSDKPay's pay-success
 * callback and only then initializes MymmPay. Every other method is a one-line delegation, so each
 * game Activity callback named in its doc comment should call the matching method here.
 */
package com.dorvitia.mypay;

import android.content.Context;
import android.content.Intent;

import com.dorvitia.tool.HWSDKPay;
import com.dorvitia.tool.MymmPay;
import com.dorvitia.tool.newview.PayConfig;

public class MySdkPay {

    public static MySdkPay instance;

    public Context context;// 初始化时传入的Context引用

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static MySdkPay getInstance() {
        if (instance == null) {
            instance = new MySdkPay();
        }
        return instance;
    }

    /**
     * 初始化支付
     * 
     */
    public void init(Context context, PayConfigMethodInterface pcfmi) {
        // Only stored here; the pcfmi argument is not kept or passed on.
        this.context = context;
        // 设置支付成功回调
        HWSDKPay.getInstance().setPaySuccess(PayConfig.getInstance());
        // 初始化
        MymmPay.getInstance().init(context);
    }

    /**
     * 游戏onResume方法里调用
     * 
     */
    public void onResume() {
        MymmPay.getInstance().onResume();
    }

    /**
     * 游戏onPause方法里调用
     * 
     */
    public void onPause() {
        MymmPay.getInstance().onPause();
    }

    /**
     * 游戏onStart方法里调用
     * 
     */
    public void onStart() {
        MymmPay.getInstance().onStart();
    }

    /**
     * 游戏onStop方法里调用
     * 
     */
    public void onStop() {
        MymmPay.getInstance().onStop();
    }

    /**
     * 游戏onDestroy方法里调用
     * 
     */
    public void onDestroy() {
        MymmPay.getInstance().onDestroy();
    }

    /**
     * 游戏onNewIntent方法里调用
     * 
     */
    public void onNewIntentInvoked(Intent i) {
        MymmPay.getInstance().onNewIntentInvoked(i);
    }

    /**
     * 发起支付，支付结果通过回调类ps返回
     * 
     */
    public void pay(PaySuccessInterface ps, Object obj) {
        // The request goes to MymmPay.payAll; the outcome comes back through ps, not as a return
        // value.
        MymmPay.getInstance().payAll(ps, obj);
    }

    public void login() {
    }

    public void displayMsg(String msg) {
        // The message is shown as a toast by MymmPay.
        MymmPay.getInstance().toastShow(msg);
    }

    /**
     * 退出游戏方法，退出游戏的时候调用该方法
     * 
     */
    public void exitGame() {
        MymmPay.getInstance().exitGame();
    }

}
