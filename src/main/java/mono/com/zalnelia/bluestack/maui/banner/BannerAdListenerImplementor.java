/*
 * Forwards the five banner listener callbacks (click, load, refresh, refresh failure, failure) to
 * managed code. The static block registers the class and its native-method table with the
 * mono.android runtime. The constructor activates a managed peer. Each callback then delegates to
 * a private native method bound through that table. A lazily created list holds extra object
 * references until they are cleared.
 */
package mono.com.zalnelia.bluestack.maui.banner;

public class BannerAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.banner.BannerAdListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Entries follow the layout name:JNI signature:handler getter:managed type, assembly, one
		// per line. The two BlueStackError entries take an object argument and return void. The
		// other three take nothing.
		__md_methods = 
			"n_onAdClicked:()V:GetOnAdClickedHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidFailToRefresh:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnBannerDidFailToRefresh_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidFailed:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnBannerDidFailed_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidLoad:()V:GetOnBannerDidLoadHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onBannerDidRefresh:()V:GetOnBannerDidRefreshHandler:Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		// Binding happens once, when the class is initialized, so it precedes any callback on an
		// instance.
		mono.android.Runtime.register ("Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", BannerAdListenerImplementor.class, __md_methods);
	}


	public BannerAdListenerImplementor ()
	{
		super ();
		// Subclasses bypass this activation. Only a direct instance binds to the managed
		// implementor type, using an empty signature and an empty argument array.
		if (getClass () == BannerAdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Zalnelia.Bluestack.Maui.Banner.IBannerAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", "", this, new java.lang.Object[] {  });
		}
	}


	public void onAdClicked ()
	{
		// Each public method only delegates, so all behaviour lives in the managed handler named
		// in the table.
		n_onAdClicked ();
	}

	private native void n_onAdClicked ();


	public void onBannerDidFailToRefresh (com.zalnelia.bluestack.maui.BlueStackError p0)
	{
		// A refresh failure and a load failure use separate native methods, each passing the error
		// through as given, even when null.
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

	/**
	 * Stays null until monodroidAddReference first runs, and duplicates are kept as separate
	 * entries.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Without an earlier add this does nothing; otherwise the list is emptied but kept for
		// reuse.
		if (refList != null)
			refList.clear ();
	}
}
