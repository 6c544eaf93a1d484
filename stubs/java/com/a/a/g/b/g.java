// Stand-in for the bundled renamed ZXing finder-pattern order: module size farthest from the average first.
package com.a.a.g.b;

import java.util.Comparator;

public final class g implements Comparator<d> {
	private final float average;

	/** The byte only completes the renamed signature. */
	public g(float average, byte unused) {
		this.average = average;
	}

	@Override
	public int compare(d p1, d p2) {
		return Float.compare(Math.abs(p2.c() - average), Math.abs(p1.c() - average));
	}
}
