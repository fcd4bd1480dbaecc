/*
 * Static helpers that load Typeface objects from the app's asset folder by file name.
 */
package com.telderia.foodz.Font;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFont {



    public static Typeface setFontLight(Context mCon) {
        return Typeface.createFromAsset(mCon.getAssets(), "avenir-light.ttf");
    }

    /**
     * Unlike the other two methods, this returns null when mCon is null instead of throwing, so
     * callers must check the result.
     */
    public static Typeface setFontBold(Context mCon) {
        Typeface font = null;
        if (mCon != null) {
            font = Typeface.createFromAsset(mCon.getAssets(), "avenir-roman.ttf");
        }
        return font;
    }
    public static Typeface setFontTitle(Context mCon) {
        return Typeface.createFromAsset(mCon.getAssets(), "avenir-light.ttf");
    }
}
