// Stand-in for the bundled renamed ZXing decode hints, handing on to com.google.zxing.DecodeHintType.
package com.a.a;

import com.google.zxing.DecodeHintType;

public final class e_2 {
	public static final DecodeHintType TRY_HARDER = DecodeHintType.TRY_HARDER;

	private e_2() {
	}
}
