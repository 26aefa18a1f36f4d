/*
 * Static lists of bitmaps and path strings, plus an int, shared process-wide through class fields.
 */
package com.obvovik.yfl.common.image;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    // 图片sd地址
    public static List<String> drr = new ArrayList<String>();
    public static int max = 0;
}
