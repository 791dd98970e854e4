/*
 * Forwards the three SDK initialization callbacks to managed code. Loading the class registers it
 * and its native-method table with the mono.android runtime, and the constructor attaches a
 * managed peer. Each public callback then calls a private native method that the table binds to a
 * managed handler.
 */
package mono.com.zalnelia.bluestack.maui;

public class BlueStackBridgeSDK_SDKInitializationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.BlueStackBridgeSDK.SDKInitializationListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds four colon-separated parts: native method name, JNI
		// signature, handler getter, and managed type with its assembly. For example, ()V means no
		// arguments and a void return.
		__md_methods = 
			"n_onSDKFailInitialization:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnSDKFailInitialization_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onSDKFinishInitializing:()V:GetOnSDKFinishInitializingHandler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onSDKInitializationStatus:(Lcom/zalnelia/bluestack/maui/InitializationStatus;)V:GetOnSDKInitializationStatus_Lcom_zalnelia_bluestack_maui_InitializationStatus_Handler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		// Registration runs once, at class initialization, before any native method of this class
		// can be bound.
		mono.android.Runtime.register ("Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK+ISDKInitializationListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", BlueStackBridgeSDK_SDKInitializationListenerImplementor.class, __md_methods);
	}


	public BlueStackBridgeSDK_SDKInitializationListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates its managed peer here, with an empty
		// constructor signature and no arguments; subclasses skip this step.
		if (getClass () == BlueStackBridgeSDK_SDKInitializationListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK+ISDKInitializationListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", "", this, new java.lang.Object[] {  });
		}
	}


	public void onSDKFailInitialization (com.zalnelia.bluestack.maui.BlueStackError p0)
	{
		// The argument is handed on unchanged, including null.
		n_onSDKFailInitialization (p0);
	}

	private native void n_onSDKFailInitialization (com.zalnelia.bluestack.maui.BlueStackError p0);


	public void onSDKFinishInitializing ()
	{
		n_onSDKFinishInitializing ();
	}

	private native void n_onSDKFinishInitializing ();


	public void onSDKInitializationStatus (com.zalnelia.bluestack.maui.InitializationStatus p0)
	{
		n_onSDKInitializationStatus (p0);
	}

	private native void n_onSDKInitializationStatus (com.zalnelia.bluestack.maui.InitializationStatus p0);

	/**
	 * Created only on the first added reference; until cleared it holds strong references, so
	 * added objects stay reachable as long as this object is.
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
		if (refList != null)
			refList.clear ();
	}
}
