// Stand-in for the bundled renamed ZXing binarizer, handing on to com.google.zxing.common.HybridBinarizer.
package com.a.a.b;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

/**
 * Hands row and matrix binarization to a HybridBinarizer built over the same luminance source.
 */
public final class j extends Binarizer {
	private final HybridBinarizer hybrid;

	public j(com.a.a.j source) {
		super(source);
		hybrid = new HybridBinarizer(source);
	}

	@Override
	public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
		return hybrid.getBlackRow(y, row);
	}

	@Override
	public BitMatrix getBlackMatrix() throws NotFoundException {
		return hybrid.getBlackMatrix();
	}

	@Override
	public Binarizer createBinarizer(LuminanceSource source) {
		return new HybridBinarizer(source);
	}
}
