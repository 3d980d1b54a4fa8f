// Stand-in for the MPAndroidChart library (only the members the app calls), which no registry here serves.
package com.github.mikephil.charting.utils;

/**
 * The chart's drawing area; the stand-in chart draws nothing, so it holds nothing.
 */
public class ViewPortHandler {
}
