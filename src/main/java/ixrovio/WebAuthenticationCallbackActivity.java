/*
 * Java peer for the managed web-authentication callback activity: loading the class registers it
 * with the Mono runtime, and constructing it activates the managed counterpart; it declares no
 * native methods.
 */
package ixrovio;

public class WebAuthenticationCallbackActivity
	extends crc6468b6408a11370c2f.WebAuthenticatorCallbackActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("HomeOfFootball.WebAuthenticationCallbackActivity, HomeOfFootball", WebAuthenticationCallbackActivity.class, __md_methods);
	}


	public WebAuthenticationCallbackActivity ()
	{
		super ();
		// The empty signature string and empty argument array match the parameterless constructor;
		// a subclass skips activation here.
		if (getClass () == WebAuthenticationCallbackActivity.class) {
			mono.android.TypeManager.Activate ("HomeOfFootball.WebAuthenticationCallbackActivity, HomeOfFootball", "", this, new java.lang.Object[] {  });
		}
	}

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
