// Stand-in for the bundled renamed ZXing binary bitmap, handing on to com.google.zxing.BinaryBitmap.
package com.a.a;

import com.google.zxing.BinaryBitmap;

public final class c_2 {
	final BinaryBitmap bitmap;

	public c_2(com.a.a.b.j binarizer) {
		bitmap = new BinaryBitmap(binarizer);
	}
}
