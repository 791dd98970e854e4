/*
 * Stand-in for the .NET for Android runtime (a host program, not rebuilt): it keeps the
 * application context that the runtime starts from.
 */
package mono;

import android.content.Context;

public class MonoPackageManager {
    static Context context;

    public static void setContext(Context context) {
        MonoPackageManager.context = context;
    }
}
