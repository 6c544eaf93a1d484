// Stand-in for the bundled renamed ZXing reader exception (no code read), handing on the cause from com.google.zxing.
package com.a.a;

public class l extends Exception {
	l(Throwable cause) {
		super(cause);
	}
}
