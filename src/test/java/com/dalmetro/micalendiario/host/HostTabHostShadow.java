package com.dalmetro.micalendiario.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host adapter: no fake TabHost, so a tab's content intent really starts its activity. */
@Implements(TabHost.class)
public class HostTabHostShadow extends ShadowViewGroup {

	/** The real TabSpec too. */
	@Implements(TabHost.TabSpec.class)
	public static class HostTabSpecShadow {
	}
}
