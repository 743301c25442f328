/*
 * Static helper that reads the screen size in pixels from the context's display metrics.
 */
package com.alrono.YunWL.tool;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class Tools {

	/**屏幕分辨率 下标0为宽 下标1为高 单位像素*/
	public static List<Integer> getRation(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The order of the adds is the contract: callers read the width at index 0 and the height
		// at index 1.
		List<Integer> list = new ArrayList<Integer>();
		list.add(dm.widthPixels);
		list.add(dm.heightPixels);
		return list;
	}
}
