package net.elleria.camilibrary;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class CLActivity extends Activity {
}
