package testing;

import android.app.Dialog;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mono.android.Runtime;

/**
 * What the host stand-in's managed side heard, read from its log; and the taps on a shown ad.
 */
public final class ManagedSide {
    /** "managed type n_method handler (arguments)" */
    private static final Pattern CALL = Pattern.compile("^(.+) (n_\\w+) \\w+ (\\(.*\\))$");

    private ManagedSide() {
    }

    /** Each n_ call as "n_method(arguments)", in order. */
    public static List<String> calls() {
        // An empty prefix, which every managed type starts with, so all n_ calls are kept.
        return calls("");
    }

    /** The n_ calls that reached the managed type whose name starts with managedType. */
    public static List<String> calls(String managedType) {
        List<String> calls = new ArrayList<>();
        for (String line : lines()) {
            // Only lines holding an n_ method and a parenthesized argument list match, so Activate
            // lines are skipped. The greedy first group lets a managed type contain spaces.
            Matcher matcher = CALL.matcher(line);
            if (matcher.matches() && matcher.group(1).startsWith(managedType)) {
                calls.add(matcher.group(2) + matcher.group(3));
            }
        }
        return calls;
    }

    public static List<String> lines() {
        List<String> lines = new ArrayList<>();
        // Every line the managed side logged, in log order, Activate lines included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Runtime.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Taps the shown full-screen ad, then its Close button. */
    public static void tapAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the LinearLayout built by showFullScreen: child 0 is
        // the ad, child 1 the Close button. The ad is tapped first, because Close dismisses the
        // dialog.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        layout.getChildAt(1).performClick();
    }
}
