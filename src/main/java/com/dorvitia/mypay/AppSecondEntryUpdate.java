package com.dorvitia.mypay;

import android.content.Context;

import com.dorvitia.tool.HttpUtil;
import com.ssgame.config.VerConfig;

import java.io.IOException;

/**
 * The update gate of the loading screen: open once the game server's newest versionCode is not
 * newer than the installed one.
 */
public class AppSecondEntryUpdate {

    private static AppSecondEntryUpdate instance;

    private volatile boolean upToDate;

    public static AppSecondEntryUpdate getInstance() {
        if (instance == null) {
            instance = new AppSecondEntryUpdate();
        }
        return instance;
    }

    /**
     * 向服务器查询最新版本，与 VerConfig 读出的已安装版本比较；请求失败时保持关闭
     */
    public void init(Context context) {
        upToDate = false;
        new Thread() {
            public void run() {
                try {
                    upToDate = VerConfig.versionCode >= Integer.parseInt(HttpUtil.get("/version"));
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public boolean update() {
        return upToDate;
    }
}
