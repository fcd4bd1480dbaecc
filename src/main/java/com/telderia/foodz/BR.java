/*
 * Each id is also the index of its name in DataBinderMapper's sKeys, so the two must change
 * together.
 */
package com.telderia.foodz;

/**
 * What the data-binding compiler generates for this app: the variable ids that the checked-in
 * bindings use in setVariable and notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;
    public static final int model = 1;
    public static final int modal = 2;
    public static final int viewModal = 3;
    public static final int viewModel = 4;
}
