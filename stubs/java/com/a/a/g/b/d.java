// Stand-in for the bundled renamed ZXing finder pattern: a com.google.zxing.ResultPoint with a module size and a count of sightings.
package com.a.a.g.b;

import com.a.a.o;

public final class d extends o {
	private final float moduleSize;
	private final int count;

	public d(float x, float y, float moduleSize) {
		this(x, y, moduleSize, 1);
	}

	private d(float x, float y, float moduleSize, int count) {
		super(x, y);
		this.moduleSize = moduleSize;
		this.count = count;
	}

	/** True when row i, column j lie within one module of this centre and the module sizes agree. */
	public boolean a(float size, float i, float j) {
		if (Math.abs(i - b()) > size || Math.abs(j - a()) > size) {
			return false;
		}
		float diff = Math.abs(size - moduleSize);
		return diff <= 1.0f || diff <= moduleSize;
	}

	/** This pattern averaged with one more sighting at row i, column j. */
	public d b(float i, float j, float size) {
		int n = count + 1;
		return new d((count * a() + j) / n, (count * b() + i) / n,
				(count * moduleSize + size) / n, n);
	}

	/** Estimated module size. */
	public float c() {
		return moduleSize;
	}

	/** Number of sightings merged into this pattern. */
	public int d() {
		return count;
	}
}
