// Stand-in for the bundled renamed ZXing not-found exception (no code or finder patterns found), like com.google.zxing.NotFoundException.
package com.a.a;

public final class i extends l {
	private i() {
		super(null);
	}

	public static i a() {
		return new i();
	}
}
