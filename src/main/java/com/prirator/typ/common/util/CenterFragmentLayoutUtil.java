/*
 * Gives one shelf's size as the full window width and a quarter of the window height.
 */
package com.prirator.typ.common.util;

public class CenterFragmentLayoutUtil {

    public static int getSingleShelfW() {
        return Util.getWindowWidthPix();
    }

    public static int getSingleShelfH() {
        // Integer division drops the remainder, so a height of 1919 pixels gives 479.
        return Util.getWindowHeightPix()/4;
    }

}
