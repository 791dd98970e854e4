/*
 * Relays InterstitialAdListener events from Java into a managed .NET peer registered with the Mono
 * runtime. The static initializer registers five native bindings when the class loads, one for
 * each listener callback. Construction activates the matching managed object. After that, every
 * callback is a one-line hand-off to its native counterpart, so any behaviour for clicks, load,
 * show, dismissal or failure lives on the managed side. The refList field pins Java objects the
 * managed peer asks to keep alive until it asks for them to be released.
 */
package quavanor;

public class InterstitialAdClient
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.interstitial.InterstitialAdListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Entries follow the pattern name:signature:handler:invoker-type, assembly, one per line.
		// A callback missing here would have no managed handler bound to its native method.
		__md_methods = 
			"n_onInterstitialClicked:()V:GetOnInterstitialClickedHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidFail:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnInterstitialDidFail_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidLoaded:()V:GetOnInterstitialDidLoadedHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidShown:()V:GetOnInterstitialDidShownHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDisappear:()V:GetOnInterstitialDisappearHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		mono.android.Runtime.register ("Platforms.Android.InterstitialAdClient, BlueStack.SDK.Maui", InterstitialAdClient.class, __md_methods);
	}


	public InterstitialAdClient ()
	{
		super ();
		// The exact-class comparison means only a direct instance triggers activation here; a
		// subclass instance does not.
		if (getClass () == InterstitialAdClient.class) {
			mono.android.TypeManager.Activate ("Platforms.Android.InterstitialAdClient, BlueStack.SDK.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onInterstitialClicked ()
	{
		n_onInterstitialClicked ();
	}

	private native void n_onInterstitialClicked ();


	@Override
	public void onInterstitialDidFail (com.zalnelia.bluestack.maui.BlueStackError e)
	{
		// The error object is passed through as received, including null, and any inspection of it
		// happens in managed code.
		n_onInterstitialDidFail (e);
	}

	private native void n_onInterstitialDidFail (com.zalnelia.bluestack.maui.BlueStackError e);


	@Override
	public void onInterstitialDidLoaded ()
	{
		n_onInterstitialDidLoaded ();
	}

	private native void n_onInterstitialDidLoaded ();


	@Override
	public void onInterstitialDidShown ()
	{
		n_onInterstitialDidShown ();
	}

	private native void n_onInterstitialDidShown ();


	@Override
	public void onInterstitialDisappear ()
	{
		n_onInterstitialDisappear ();
	}

	private native void n_onInterstitialDisappear ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated lazily on the first reference and then reused by every later call.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Emptying the list rather than nulling it keeps the allocation, and the null check covers
		// a peer that never stored anything.
		if (refList != null)
			refList.clear ();
	}
}
