package com.telromex.bdcyy;

import android.app.Activity;

/**
 * The activity that the app's main screens extend.
 */
public class MainActivity extends Activity {
}
