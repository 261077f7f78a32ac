package com.dorvitia.mypay;

import android.app.Application;

/**
 * The application base that the channel configurations extend.
 */
public class MyLTApplication extends Application {
}
