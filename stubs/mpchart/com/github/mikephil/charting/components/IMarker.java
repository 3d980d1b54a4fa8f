// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * A view shown over a selected value; the stand-in chart only holds it.
 */
public interface IMarker {
}
