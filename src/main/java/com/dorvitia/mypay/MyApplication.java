/*
 * Runs app-wide setup when the process starts: after the parent's setup it installs the global
 * crash handler only when not in debug mode, then initializes VerConfig, SSPayAgent and the
 * MymmPay tool with its HWSDKPay, UmentSDKPay and PayConfig instances.
 */
package com.dorvitia.mypay;

import com.dorvitia.tool.HWSDKPay;
import com.dorvitia.tool.MymmPay;
import com.dorvitia.tool.UmentSDKPay;
import com.dorvitia.tool.newview.PayConfig;
import com.ssgame.config.VerConfig;
import com.ssos.lib.CrashHandler;
import com.ssos.lib.LogUtil;
import com.ssos.pay.SSPayAgent;

public class MyApplication extends MyLTApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // debug的情况下不捕捉崩溃信息
        if (!LogUtil.getDebug(getApplicationContext())) {
            // 初始化global CrashHandler
            CrashHandler crashHandler = CrashHandler.getInstance();
            // The handler gets the application context, not an activity, so it can outlive any one
            // screen.
            crashHandler.init(getApplicationContext());
        }
        // 初始化VerConfig
        VerConfig.init(getApplicationContext());
        // 初始化SSPayAgent
        SSPayAgent.initApplication(this.getApplicationContext());
        //=============================
        // 华为应用配置
        //=============================
        MymmPay.getInstance().applicationConfig(getApplicationContext(),
                new boolean[] { true, true, true }, HWSDKPay.getInstance(),
                null, null, null, UmentSDKPay.getInstance(),
                PayConfig.getInstance());
    }
}
