package y5;

import android.app.Activity;

/**
 * The Activity that the launcher screen builds on.
 */
public class c_2 extends Activity {
}
