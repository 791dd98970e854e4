/*
 * Forwards each interstitial ad callback from Java into a managed .NET peer through the mono
 * runtime. The static block registers the native method table when the class loads, and the
 * constructor activates the managed object. Each public callback only calls its private native
 * counterpart. The reference list lets the runtime keep Java objects reachable for as long as the
 * managed side needs them.
 */
package mono.com.zalnelia.bluestack.maui.interstitial;

public class InterstitialAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.interstitial.InterstitialAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives a native method name, its JNI signature, the managed
		// handler getter, and the invoker type with its assembly. The names must match the native
		// declarations below for binding to line up. The trailing empty string only closes the
		// concatenation.
		__md_methods = 
			"n_onInterstitialClicked:()V:GetOnInterstitialClickedHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidFail:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnInterstitialDidFail_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidLoaded:()V:GetOnInterstitialDidLoadedHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDidShown:()V:GetOnInterstitialDidShownHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onInterstitialDisappear:()V:GetOnInterstitialDisappearHandler:Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		// Runs once at class load, so the native methods are bound before any instance can receive
		// a callback.
		mono.android.Runtime.register ("Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", InterstitialAdListenerImplementor.class, __md_methods);
	}


	public InterstitialAdListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here, with no
		// arguments; a subclass skips this call.
		if (getClass () == InterstitialAdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalnelia.Bluestack.Maui.Interstitial.IInterstitialAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onInterstitialClicked ()
	{
		n_onInterstitialClicked ();
	}

	private native void n_onInterstitialClicked ();


	public void onInterstitialDidFail (com.zalnelia.bluestack.maui.BlueStackError error)
	{
		// The error object is passed through as received, including null.
		n_onInterstitialDidFail (error);
	}

	private native void n_onInterstitialDidFail (com.zalnelia.bluestack.maui.BlueStackError error);


	public void onInterstitialDidLoaded ()
	{
		n_onInterstitialDidLoaded ();
	}

	private native void n_onInterstitialDidLoaded ();


	public void onInterstitialDidShown ()
	{
		n_onInterstitialDidShown ();
	}

	private native void n_onInterstitialDidShown ();


	public void onInterstitialDisappear ()
	{
		n_onInterstitialDisappear ();
	}

	private native void n_onInterstitialDisappear ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so an instance that never receives a reference allocates
		// nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it for reuse; before any add it does nothing.
		if (refList != null)
			refList.clear ();
	}
}
