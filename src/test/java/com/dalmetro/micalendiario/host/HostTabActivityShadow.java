package com.dalmetro.micalendiario.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host adapter: TabActivity keeps the real getParent() and real tab code. */
@Implements(TabActivity.class)
public class HostTabActivityShadow extends HostActivityGroupShadow {
}
