package com.dalmetro.micalendiario.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host adapter: ActivityGroup keeps the real getParent(). */
@Implements(ActivityGroup.class)
public class HostActivityGroupShadow extends HostActivityShadow {
}
