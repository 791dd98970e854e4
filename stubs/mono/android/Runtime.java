/*
 * Stand-in for the .NET for Android runtime (a host program, not rebuilt). register binds each
 * n_ method of a Java wrapper through JNI (Runtime.c) so that a call reaches this stand-in's
 * managed side, which logs the managed type, the method, its handler and the arguments.
 */
package mono.android;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

public final class Runtime {
    /** The log tag of the managed side. */
    public static final String TAG = "monodroid";

    /** Per bound slot: the managed type, the method and its handler getter. */
    private static final List<String[]> slots = new ArrayList<>();

    static {
        // A fresh copy per class loader: one library file can be loaded by one class loader only.
        try (InputStream in = Runtime.class.getResourceAsStream("libmonoruntime.so")) {
            File copy = File.createTempFile("monoruntime", ".so");
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Runtime() {
    }

    /**
     * Binds each line of methods, "n_name:JNI signature:handler getter:invoker type, assembly".
     */
    public static synchronized void register(String managedType, Class<?> javaClass, String methods) {
        for (String line : methods.split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            String[] fields = line.split(":");
            // Unlike the .NET for Android runtime, which binds these methods to managed code, this
            // stub keeps only the type, name and handler getter for a log line.
            slots.add(new String[] { managedType, fields[0], fields[2] });
            bind(javaClass, fields[0], fields[1], slots.size() - 1);
        }
    }

    private static native void bind(Class<?> javaClass, String name, String signature, int slot);

    /** Called by the JNI trampolines of methods with no argument. */
    private static void dispatch(int slot, Object self) {
        String[] method = slots.get(slot);
        managed(method[0], method[1] + " " + method[2], new Object[0]);
    }

    /** Called by the JNI trampolines of methods with one object argument. */
    private static void dispatch(int slot, Object self, Object arg) {
        String[] method = slots.get(slot);
        managed(method[0], method[1] + " " + method[2], new Object[] { arg });
    }

    /** The managed side: one log line per call. */
    public static void managed(String managedType, String call, Object[] args) {
        StringJoiner values = new StringJoiner(", ", "(", ")");
        for (Object arg : args) {
            values.add(describe(arg));
        }
        Log.i(TAG, managedType + " " + call + " " + values);
    }

    /** A plain object of the app as the values of its public getters; any other value as it prints. */
    private static String describe(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Collection) {
            StringJoiner items = new StringJoiner(", ", "[", "]");
            for (Object item : (Collection<?>) value) {
                items.add(describe(item));
            }
            return items.toString();
        }
        if (value.getClass().getSuperclass() != Object.class || value.getClass().getName().startsWith("java.")) {
            return String.valueOf(value);
        }
        StringJoiner fields = new StringJoiner(", ", value.getClass().getSimpleName() + "{", "}");
        Method[] methods = value.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            String name = method.getName();
            if (name.startsWith("get") && !name.equals("getClass") && method.getParameterCount() == 0) {
                try {
                    fields.add(Character.toLowerCase(name.charAt(3)) + name.substring(4) + "=" + describe(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields.toString();
    }
}
