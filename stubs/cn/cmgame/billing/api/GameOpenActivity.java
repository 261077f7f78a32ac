package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for the MiGu billing SDK's entry activity, which the loading screen starts by name.
 */
public class GameOpenActivity extends Activity {
}
