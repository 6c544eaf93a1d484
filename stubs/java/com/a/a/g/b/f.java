// Stand-in for the bundled renamed ZXing finder-pattern order: most sightings first, then module size nearest the average.
package com.a.a.g.b;

import java.util.Comparator;

public final class f implements Comparator<d> {
	private final float average;

	/** The byte only completes the renamed signature. */
	public f(float average, byte unused) {
		this.average = average;
	}

	@Override
	public int compare(d p1, d p2) {
		if (p1.d() != p2.d()) {
			return p2.d() - p1.d();
		}
		return Float.compare(Math.abs(p1.c() - average), Math.abs(p2.c() - average));
	}
}
