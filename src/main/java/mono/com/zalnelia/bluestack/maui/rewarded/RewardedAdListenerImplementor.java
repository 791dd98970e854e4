/*
 * Forwards each rewarded video ad callback, including the earned reward, from Java into a managed
 * .NET peer through the mono runtime. The class is registered with its native method table at load
 * time. The constructor then creates the matching managed object. Every listener method delegates
 * to a native method that the runtime resolves through that table. The reference list holds Java
 * objects on behalf of the managed side until it asks for them to be cleared.
 */
package mono.com.zalnelia.bluestack.maui.rewarded;

public class RewardedAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zalnelia.bluestack.maui.rewarded.RewardedAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are six entries, one per listener method. Only the error and reward entries take
		// an object argument, which is encoded in their JNI signatures and in their handler getter
		// names.
		__md_methods = 
			"n_onRewardedVideoAppeared:()V:GetOnRewardedVideoAppearedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoClicked:()V:GetOnRewardedVideoClickedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoClosed:()V:GetOnRewardedVideoClosedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoError:(Lcom/zalnelia/bluestack/maui/BlueStackError;)V:GetOnRewardedVideoError_Lcom_zalnelia_bluestack_maui_BlueStackError_Handler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onRewardedVideoLoaded:()V:GetOnRewardedVideoLoadedHandler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"n_onUserRewardEarned:(Lcom/zalnelia/bluestack/maui/rewarded/VideoReward;)V:GetOnUserRewardEarned_Lcom_zalnelia_bluestack_maui_rewarded_VideoReward_Handler:Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerInvoker, BlueStack.SDK.Core.Android.Bridge.Binding\n" +
			"";
		// Binds the managed implementor type in its assembly to this Java class; this must happen
		// before any native callback runs.
		mono.android.Runtime.register ("Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", RewardedAdListenerImplementor.class, __md_methods);
	}


	public RewardedAdListenerImplementor ()
	{
		super ();
		// The exact-class check avoids activation on behalf of a subclass, which would otherwise
		// be paired with the wrong managed type.
		if (getClass () == RewardedAdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalnelia.Bluestack.Maui.Rewarded.IRewardedAdListenerImplementor, BlueStack.SDK.Core.Android.Bridge.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onRewardedVideoAppeared ()
	{
		n_onRewardedVideoAppeared ();
	}

	private native void n_onRewardedVideoAppeared ();


	public void onRewardedVideoClicked ()
	{
		n_onRewardedVideoClicked ();
	}

	private native void n_onRewardedVideoClicked ();


	public void onRewardedVideoClosed ()
	{
		n_onRewardedVideoClosed ();
	}

	private native void n_onRewardedVideoClosed ();


	public void onRewardedVideoError (com.zalnelia.bluestack.maui.BlueStackError error)
	{
		n_onRewardedVideoError (error);
	}

	private native void n_onRewardedVideoError (com.zalnelia.bluestack.maui.BlueStackError error);


	public void onRewardedVideoLoaded ()
	{
		n_onRewardedVideoLoaded ();
	}

	private native void n_onRewardedVideoLoaded ();


	public void onUserRewardEarned (com.zalnelia.bluestack.maui.rewarded.VideoReward reward)
	{
		// The reward object reaches the managed handler unchanged; this method neither reads nor
		// checks it.
		n_onUserRewardEarned (reward);
	}

	private native void n_onUserRewardEarned (com.zalnelia.bluestack.maui.rewarded.VideoReward reward);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on first use. Duplicates are kept, since an ArrayList does not deduplicate.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Drops every held reference at once, letting those Java objects be collected if nothing
		// else holds them.
		if (refList != null)
			refList.clear ();
	}
}
