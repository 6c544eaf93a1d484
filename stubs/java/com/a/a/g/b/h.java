// Stand-in for the bundled renamed ZXing finder pattern info: the three patterns ordered by com.google.zxing.ResultPoint.orderBestPatterns.
package com.a.a.g.b;

public final class h {
	/**
	 * Held only; ZXing's FinderPatternInfo has getters for each pattern.
	 */
	private final d[] patterns;

	/** The patterns in the order bottom left, top left, top right. */
	public h(d[] patterns) {
		this.patterns = patterns;
	}
}
