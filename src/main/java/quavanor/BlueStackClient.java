/*
 * Forwards the SDKInitializationListener callbacks from Java to a managed .NET peer through the
 * Mono runtime. Loading the class registers the three native bindings. The constructor then
 * activates the managed counterpart. Each listener method passes its argument unchanged to a
 * native method that the runtime routes to that counterpart, and refList keeps objects reachable
 * for the managed side.
 */
package quavanor;

public class BlueStackClient
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.BlueStackBridgeSDK.SDKInitializationListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, the managed
		// handler getter, and the invoker type with its assembly, separated by colons; the
		// trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onSDKFailInitialization:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnSDKFailInitialization_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onSDKFinishInitializing:()V:GetOnSDKFinishInitializingHandler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onSDKInitializationStatus:(Lcom/zalnelia/bluestack/maui/InitializationStatus;)V:GetOnSDKInitializationStatus_Lcom_zalnelia_bluestack_maui_InitializationStatus_Handler:Com.Zalnelia.Bluestack.Maui.BlueStackBridgeSDK/ISDKInitializationListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		mono.android.Runtime.register ("Platforms.Android.BlueStackClient, BlueStack.SDK.Maui", BlueStackClient.class, __md_methods);
	}


	public BlueStackClient ()
	{
		super ();
		// Activation runs only when the object is exactly this class, so an instance of a subclass
		// skips this call.
		if (getClass () == BlueStackClient.class) {
			mono.android.TypeManager.Activate ("Platforms.Android.BlueStackClient, BlueStack.SDK.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onSDKFailInitialization (com.zalnelia.bluestack.maui.BlueStackError e)
	{
		n_onSDKFailInitialization (e);
	}

	private native void n_onSDKFailInitialization (com.zalnelia.bluestack.maui.BlueStackError e);


	@Override
	public void onSDKFinishInitializing ()
	{
		n_onSDKFinishInitializing ();
	}

	private native void n_onSDKFinishInitializing ();


	@Override
	public void onSDKInitializationStatus (com.zalnelia.bluestack.maui.InitializationStatus status)
	{
		n_onSDKInitializationStatus (status);
	}

	private native void n_onSDKInitializationStatus (com.zalnelia.bluestack.maui.InitializationStatus status);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, so a peer that never receives one
		// allocates nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing drops the held references but keeps the list for later adds; if nothing was
		// ever added, the call does nothing.
		if (refList != null)
			refList.clear ();
	}
}
