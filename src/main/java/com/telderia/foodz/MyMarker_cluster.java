/*
 * Declares an empty class in the app package, with no fields or methods.
 */
package com.telderia.foodz;

public class MyMarker_cluster {
}
