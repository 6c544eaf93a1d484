// Stand-in for the bundled renamed ZXing bit matrix, handing on to com.google.zxing.common.BitMatrix.
package com.a.a.b;

import com.google.zxing.common.BitMatrix;

public final class b_2 {
	private final BitMatrix bits;

	public b_2(BitMatrix bits) {
		this.bits = bits;
	}

	/** True where the pixel (x, y) is black. */
	public boolean a(int x, int y) {
		return bits.get(x, y);
	}

	/** Width. */
	public int d() {
		return bits.getWidth();
	}

	/** Height. */
	public int e() {
		return bits.getHeight();
	}
}
