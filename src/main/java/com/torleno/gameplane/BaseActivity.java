package com.torleno.gameplane;

import android.app.Activity;

/**
 * The common base of the app's activities.
 */
public class BaseActivity extends Activity {
}
