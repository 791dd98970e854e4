/*
 * Activity that, when created, passes itself to a new AppStart and keeps no reference to it.
 */
package com.pelviren;

import K6.AppStart;

import android.app.Activity;
import android.os.Bundle;

public final class MainActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android requires this super call first, or the activity fails with
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        new AppStart(this);
    }
}
