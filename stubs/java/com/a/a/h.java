// Stand-in for the bundled renamed ZXing QR code reader, handing on to com.google.zxing.qrcode.QRCodeReader.
package com.a.a;

import com.google.zxing.ReaderException;
import com.google.zxing.qrcode.QRCodeReader;

public final class h {
	private final QRCodeReader reader = new QRCodeReader();

	/** Decodes the QR code in the image; throws l when none can be read. */
	public m a(c_2 image) throws l {
		try {
			return new m(reader.decode(image.bitmap).getText());
		} catch (ReaderException re) {
			// Failures arrive as l wrapping ZXing's exception, never as i.
			throw new l(re);
		}
	}

	/** Resets the reader between frames. */
	public void a() {
		reader.reset();
	}
}
