/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.dalmetro.micalendiario;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalmetro.micalendiario.permission.C2D_MESSAGE"; //$NON-NLS-1$
    }
}
