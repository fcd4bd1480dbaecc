/*
 * Orders Facebook_friends by their int priority.
 */
package com.telderia.foodz.modal;

import java.util.Comparator;

public class Priority_comparator implements Comparator<Facebook_friends> {
    // Sorts by priority, highest first
    @Override
    public int compare(Facebook_friends s1, Facebook_friends s2) {
        // It compares rather than subtracts, so no overflow occurs; with priorities 3 and 5 it
        // returns 1, which puts the 5 first.
        return (s1.priority == s2.priority ? 0 : (s1.priority < s2.priority ? 1 : -1));
    }

}
