/*
 * Stand-in for the .NET for Android runtime (a host program, not rebuilt): the interface of the
 * Java peers whose references the managed garbage collector keeps.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
