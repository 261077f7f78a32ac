package com.dorvitia.tool;

import android.app.Activity;

/**
 * Where the loading screen hands on when MiGu is not loaded; the game itself starts from here.
 */
public class logoActJkzg extends Activity {
}
