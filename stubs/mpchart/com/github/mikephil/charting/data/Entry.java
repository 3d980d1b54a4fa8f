// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;

    public Entry(float x, float y) {
        this.x = x;
    }

    public void setX(float x) {
        this.x = x;
    }
}
