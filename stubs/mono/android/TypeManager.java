/*
 * Stand-in for the .NET for Android runtime (a host program, not rebuilt): activating a Java
 * wrapper creates its managed peer, which the stand-in's managed side logs.
 */
package mono.android;

public class TypeManager {
    public static void Activate(String managedType, String signature, Object instance, Object[] args) {
        // Only logs here; the real runtime creates the managed peer.
        Runtime.managed(managedType, "Activate[" + signature + "] " + instance.getClass().getName(), args);
    }
}
