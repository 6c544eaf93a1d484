// Stand-in for the bundled renamed ZXing decode result, holding the text from com.google.zxing.Result.
package com.a.a;

public final class m {
	private final String text;

	m(String text) {
		this.text = text;
	}

	/** The decoded text. */
	public String a() {
		return text;
	}
}
