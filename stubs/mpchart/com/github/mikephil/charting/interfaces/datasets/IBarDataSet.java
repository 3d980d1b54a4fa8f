// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
