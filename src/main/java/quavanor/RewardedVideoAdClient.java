/*
 * Connects RewardedAdListener callbacks to a managed .NET peer through the Mono runtime. When the
 * class loads, the static block registers six native method bindings covering appearance, click,
 * close, error, load and reward. The constructor activates the managed object for a plain
 * instance. Each overridden callback forwards straight to its private native method, passing along
 * the error or VideoReward argument where one exists, so the Java side holds no ad state of its
 * own. refList is the only field; it keeps Java objects alive for the managed peer between
 * monodroidAddReference and monodroidClearReferences.
 */
package quavanor;

public class RewardedVideoAdClient
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.rewarded.RewardedAdListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native callback handlers with the Mono runtime.
	static {
		// Each line pairs a native method with its JNI signature, for example ()V for a
		// no-argument void callback or one taking a VideoReward, plus the handler getter and
		// invoker type the runtime uses to reach managed code.
		__md_methods = 
			"n_onRewardedVideoAppeared:()V:GetOnRewardedVideoAppearedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoClicked:()V:GetOnRewardedVideoClickedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoClosed:()V:GetOnRewardedVideoClosedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoError:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnRewardedVideoError_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoLoaded:()V:GetOnRewardedVideoLoadedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onUserRewardEarned:(Lcom/zalnelia/bluestack/maui/rewarded/VideoReward;)V:GetOnUserRewardEarned_Lcom_zalnelia_bluestack_maui_rewarded_VideoReward_Handler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		mono.android.Runtime.register ("Platforms.Android.RewardedVideoAdClient, BlueStack.SDK.Maui", RewardedVideoAdClient.class, __md_methods);
	}


	public RewardedVideoAdClient ()
	{
		super ();
		if (getClass () == RewardedVideoAdClient.class) {
			// Activation only happens when getClass() equals this class, so a subclass instance
			// skips this step.
			mono.android.TypeManager.Activate ("Platforms.Android.RewardedVideoAdClient, BlueStack.SDK.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onRewardedVideoAppeared ()
	{
		n_onRewardedVideoAppeared ();
	}

	private native void n_onRewardedVideoAppeared ();


	@Override
	public void onRewardedVideoClicked ()
	{
		n_onRewardedVideoClicked ();
	}

	private native void n_onRewardedVideoClicked ();


	@Override
	public void onRewardedVideoClosed ()
	{
		n_onRewardedVideoClosed ();
	}

	private native void n_onRewardedVideoClosed ();


	@Override
	public void onRewardedVideoError (com.zalnelia.bluestack.maui.BlueStackError e)
	{
		n_onRewardedVideoError (e);
	}

	private native void n_onRewardedVideoError (com.zalnelia.bluestack.maui.BlueStackError e);


	@Override
	public void onRewardedVideoLoaded ()
	{
		n_onRewardedVideoLoaded ();
	}

	private native void n_onRewardedVideoLoaded ();


	@Override
	public void onUserRewardEarned (com.zalnelia.bluestack.maui.rewarded.VideoReward reward)
	{
		// The reward object goes to managed code unchanged; reading its contents is left entirely
		// to the managed handler.
		n_onUserRewardEarned (reward);
	}

	private native void n_onUserRewardEarned (com.zalnelia.bluestack.maui.rewarded.VideoReward reward);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Creation on first use means a peer that never gets a reference keeps refList null.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clear empties the list in place; the null guard handles a peer that never added a
		// reference.
		if (refList != null)
			refList.clear ();
	}
}
