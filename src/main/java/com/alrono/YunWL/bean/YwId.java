/*
 * Process-wide singleton that holds the screen width and height in pixels; the tests show
 * MainActivity filling it at startup.
 */
package com.alrono.YunWL.bean;

/**全局共享的一个实例 保存屏幕的宽和高*/
public class YwId {

	private static YwId ywId;
	private int width;
	private int height;

	public static synchronized YwId getYwId() {
		if (ywId == null) {
			ywId = new YwId();
		}
		return ywId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
