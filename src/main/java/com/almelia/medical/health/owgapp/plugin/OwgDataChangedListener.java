/*
 * Single-method callback that hands an int to its listener when data changes.
 */
package com.almelia.medical.health.owgapp.plugin;

public interface OwgDataChangedListener {
    void onDataChanged(int data);
}
