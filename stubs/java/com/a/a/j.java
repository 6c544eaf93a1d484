// Stand-in for the bundled renamed ZXing luminance source over a YUV preview frame, handing on to com.google.zxing.PlanarYUVLuminanceSource.
package com.a.a;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public final class j extends LuminanceSource {
	private final PlanarYUVLuminanceSource yuv;

	/** The Y plane of a dataWidth x dataHeight frame, the width x height area from its top left corner. */
	public j(byte[] yuvData, int dataWidth, int dataHeight, int width, int height) {
		super(width, height);
		// Window fixed at top left, unflipped; ZXing's takes left, top, reverse.
		yuv = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, 0, 0,
				width, height, false);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return yuv.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return yuv.getMatrix();
	}
}
