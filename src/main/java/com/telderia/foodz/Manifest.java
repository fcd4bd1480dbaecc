/*
 * Holds custom permission names as string constants, so code can refer to each one through a
 * field.
 */
package com.telderia.foodz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telderia.foodz.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.telderia.foodz.permission.MAPS_RECEIVE";
    }
}
