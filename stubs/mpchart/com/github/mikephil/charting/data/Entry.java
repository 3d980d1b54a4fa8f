// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.data;

public class Entry {

    public Entry(float x, float y) {
    }
}
