package com.telromex.bdcyy;

import android.app.Activity;

/**
 * The activity that the app's secondary screens extend.
 */
public class BaseActivity extends Activity {
}
