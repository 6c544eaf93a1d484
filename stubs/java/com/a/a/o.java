// Stand-in for the bundled renamed ZXing result point, handing on to com.google.zxing.ResultPoint.
package com.a.a;

import com.google.zxing.ResultPoint;

public class o extends ResultPoint {
	public o(float x, float y) {
		super(x, y);
	}

	public final float a() {
		return getX();
	}

	public final float b() {
		return getY();
	}

	/** Orders three points in place: bottom left, top left, top right. */
	public static void a(o[] patterns) {
		ResultPoint.orderBestPatterns(patterns);
	}
}
