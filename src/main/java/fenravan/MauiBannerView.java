/*
 * Java-side peer for a managed .NET banner view: a FrameLayout that also receives banner ad events
 * and forwards each one into the Mono runtime. The static block registers the native methods when
 * the class loads, each constructor asks the runtime to create the managed counterpart, and each
 * listener method calls a native method bound to a managed handler. The reference list keeps Java
 * objects reachable for managed code.
 */
package fenravan;

public class MauiBannerView
	extends android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.banner.BannerAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line maps a native method name and JNI signature to the handler getter and invoker
		// type the runtime binds it to.
		__md_methods = 
			"n_onAdClicked:()V:GetOnAdClickedHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidFailToRefresh:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnBannerDidFailToRefresh_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidFailed:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnBannerDidFailed_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidLoad:()V:GetOnBannerDidLoadHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidRefresh:()V:GetOnBannerDidRefreshHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		// Runs once at class load, so the native methods are bound before any listener method can
		// call them.
		mono.android.Runtime.register ("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui", MauiBannerView.class, __md_methods);
	}


	public MauiBannerView (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		// Activation happens here only for an exact MauiBannerView; for a subclass this check
		// skips it.
		if (getClass () == MauiBannerView.class) {
			// The second string lists the managed parameter types in the same order as the
			// argument array.
			mono.android.TypeManager.Activate ("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
		}
	}


	public MauiBannerView (android.content.Context p0)
	{
		super (p0);
		if (getClass () == MauiBannerView.class) {
			mono.android.TypeManager.Activate ("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
		}
	}


	public MauiBannerView (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		if (getClass () == MauiBannerView.class) {
			mono.android.TypeManager.Activate ("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1, p2 });
		}
	}


	public MauiBannerView (android.content.Context p0, android.util.AttributeSet p1, int p2, int p3)
	{
		super (p0, p1, p2, p3);
		if (getClass () == MauiBannerView.class) {
			mono.android.TypeManager.Activate ("Platforms.Android.Banner.MauiBannerView, BlueStack.SDK.Maui", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1, p2, p3 });
		}
	}


	public void onAdClicked ()
	{
		// Each listener method only passes its argument, if any, to the matching native method.
		n_onAdClicked ();
	}

	private native void n_onAdClicked ();


	public void onBannerDidFailToRefresh (com.zalnelia.bluestack.maui.BlueStackError p0)
	{
		n_onBannerDidFailToRefresh (p0);
	}

	private native void n_onBannerDidFailToRefresh (com.zalnelia.bluestack.maui.BlueStackError p0);


	public void onBannerDidFailed (com.zalnelia.bluestack.maui.BlueStackError p0)
	{
		n_onBannerDidFailed (p0);
	}

	private native void n_onBannerDidFailed (com.zalnelia.bluestack.maui.BlueStackError p0);


	public void onBannerDidLoad ()
	{
		n_onBannerDidLoad ();
	}

	private native void n_onBannerDidLoad ();


	public void onBannerDidRefresh ()
	{
		n_onBannerDidRefresh ();
	}

	private native void n_onBannerDidRefresh ();

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and holds strong references, so added objects stay
	 * reachable as long as this view is.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Does nothing when no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
