// Stand-in for MPAndroidChart's view port, a parameter type of value formatters; the stand-in charts pass null.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
