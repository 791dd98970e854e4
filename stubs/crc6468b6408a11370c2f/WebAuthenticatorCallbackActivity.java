/*
 * Stand-in for .NET MAUI's web-authentication callback activity (a host program, not rebuilt):
 * it hands the redirect URI to the managed side and finishes.
 */
package crc6468b6408a11370c2f;

import android.app.Activity;
import android.os.Bundle;

import mono.android.Runtime;

public class WebAuthenticatorCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runtime.managed("Microsoft.Maui.Authentication.WebAuthenticatorCallbackActivity, Microsoft.Maui.Essentials",
                "OnCreate", new Object[] { getIntent().getData() });
        finish();
    }
}
