/*
 * Scans a binary image row by row for runs of black/white/black/white/black pixels in 1:1:3:1:1
 * proportion and returns three candidate centers. The row scan in a(Map) passes each matching run
 * to a(int[], int, int). That method cross-checks the run vertically, then horizontally through
 * its center, using the scratch array from a(). It then either merges the result into an entry of
 * list b or appends a new one. Once two entries with d() of at least 2 are seen, flag c is set,
 * and b() decides after each later hit whether scanning can stop. At the end, entries whose c()
 * value strays from the mean are dropped until three remain, and those three are wrapped in a new
 * h.
 */
package com.a.a.g.b;

import com.a.a.b.b_2;
import com.a.a.e_2;
import com.a.a.i;
import com.a.a.o;
import com.a.a.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.
 */
public final class e
{
	/**
	 * Source image. a.e() is used as the row count, a.d() as the column count, and a.a(x, y),
	 * column first, as the pixel test that the scan treats as black when true.
	 */
	private final b_2 a;
	/**
	 * Candidate list. Each new center is appended, and a center that matches an existing entry
	 * replaces it through that entry's b(...). a(Map) trims the list to three at the end.
	 */
	private final List      b;
	/**
	 * Zeroed and handed out by a(). The vertical and then the horizontal cross-check fill it in
	 * turn, so its contents are valid only until the next a() call.
	 */
	private final int[]              d;  // 为了避免重复分配数组空间， 此数组被分配一次，只存放检测过程的临时结果。
	/**
	 * May be null. It is told only about centers appended as new entries, not about merges.
	 */
	private final p         e;

	public e(b_2 image, p resultPointCallback)
	{
		this.a = image;
		this.b = new ArrayList();
		this.d = new int[5];
		this.e = resultPointCallback;
	}
	
    /**
     * @param stateCount count of black/white/black/white/black pixels just read
     * @return true iff the proportions of the counts is close enough to the 1/1/3/1/1 ratios
     *         used by finder patterns to be considered a match
     */
    private static boolean a(final int[] stateCount)
    {
        // Any zero run rejects at once, and a total under 7 pixels cannot give one pixel per
        // module.
        int totalModuleSize = 0;
        for (int i = 0; i < 5; i++) {
            final int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            totalModuleSize += count;
        }
        if (totalModuleSize < 7) {
            return false;
        }

        // Fixed point scaled by 256: t1oomm is one module width and tmp1 is half of it. Outer runs
        // must lie within half a module of one module, and the middle run within 1.5 modules of
        // three. Example: counts 7,7,21,7,7 give total 49, t1oomm = 12544/7 = 1792 and tmp1 = 896;
        // each outer 7<<8 equals 1792 and the middle 21<<8 = 5376 equals 3*1792, so the counts
        // pass.
        final int t1oomm = ((totalModuleSize << INTEGER_MATH_SHIFT) / 7);
        final int tmp1 = t1oomm / 2;

        if (Math.abs(t1oomm - (stateCount[0] << INTEGER_MATH_SHIFT)) < tmp1
        &&  Math.abs(t1oomm - (stateCount[1] << INTEGER_MATH_SHIFT)) < tmp1
        &&  Math.abs(t1oomm * 3 - (stateCount[2] << INTEGER_MATH_SHIFT)) < 3 * tmp1
        &&  Math.abs(t1oomm - (stateCount[3] << INTEGER_MATH_SHIFT)) < tmp1
        &&  Math.abs(t1oomm - (stateCount[4] << INTEGER_MATH_SHIFT)) < tmp1) {
            return true;
        }
        return false;
    }

	/**
	 * @param stateCount reading state module counts from horizontal scan
	 * @param i row where finder pattern may be found
	 * @param j end of possible finder pattern in row
	 * @return true if a finder pattern candidate was found this time
	 */
	private boolean a(int[] stateCount, int i, int j)
	{
		// The horizontal total is compared with both cross-check totals and divided by 7 for the
		// size stored with the entry.
		int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
		// Column of the middle run's center, derived from j, the first position past the run.
		final float rowCenterJ = a(stateCount, j);
		// Cross-check vertically through the horizontal center to get the row center
		final float centerI;
		{
	        // Walks the column through that center, up from row i and then down from i + 1.
	        // maxCount, the horizontal middle-run width, caps the outer runs: above with <=, below
	        // with <.
	        final int centerJ0 = (int) rowCenterJ;
	        final int maxCount = stateCount[2];
	        
	        float i0    = Float.NaN;
	        final b_2 oimage = a;
	        final int        oheight  = oimage.e();
	        final int[]     ostateCount = a();  // will be reused
	        
	        int ioi = i;
	        // Middle black run going up; staying black until the top edge rejects.
	        while (ioi>= 0 && oimage.a(centerJ0, ioi)) { ostateCount[2]++; ioi--; }
			if (ioi < 0) return false;
			
		    while (ioi>= 0 && !oimage.a(centerJ0, ioi) && ostateCount[1] <= maxCount) { ostateCount[1]++; ioi--; }
		    // If already too many modules in this state or ran off the edge:
		    if (ioi < 0|| ostateCount[1] > maxCount) {  return false; }
		
		    // The top black run may reach the edge; only its length is checked.
		    while (ioi >= 0 && oimage.a(centerJ0, ioi) && ostateCount[0] <= maxCount) { ostateCount[0]++; ioi--; }
		    if (ostateCount[0] > maxCount) return false;
		    
		    // Restarts one row below i so row i is not counted twice in the middle run.
		    ioi = i + 1;
		    while (ioi < oheight && oimage.a(centerJ0, ioi)) { ostateCount[2]++; ioi++; }
		    // Black all the way to the bottom edge rejects.
		    if (ioi == oheight) return false;
		    
		    while (ioi < oheight && !oimage.a(centerJ0, ioi) && ostateCount[3] < maxCount) { ostateCount[3]++; ioi++; }
		    // The bottom white run must end inside the image and stay under maxCount.
		    if (ioi == oheight || ostateCount[3] >= maxCount) { return false; }
		    
		    while (ioi < oheight && oimage.a(centerJ0, ioi) && ostateCount[4] < maxCount)  { ostateCount[4]++; ioi++; }
		    // As at the top, the last black run may reach the edge.
		    if (ostateCount[4] >= maxCount) { return false;  }
		    
		    int totalModuleSize = ostateCount[0]+ ostateCount[1]+ ostateCount[2]+ ostateCount[3]+ ostateCount[4];
		    
		    // Rejects when the vertical total differs from the horizontal one by 40% or more.
		    // Example: horizontal 35 and vertical 49 give 5*14 = 70 >= 70, so the candidate is
		    // rejected.
		    if (5 * Math.abs(totalModuleSize - stateCountTotal) >= 2 * stateCountTotal) 
		    	return false;
		    
		    if (a(ostateCount)) {
		    	 // The vertical counts must also pass the ratio test. i0 is measured back from
		    	 // ioi, the row just past the bottom run.
		    	 i0 = a(ostateCount, ioi);
			}
		    if (Float.isNaN(i0)) {  return false;   }
			centerI = i0;
		}

		// Cross-check horizontally through the row center to refine the column center
		final float centerJ;
		{
	        // Same walk along row centerI0: left from the column center, right from one past it,
	        // with the same run limits.
	        final int centerJ0 = (int) rowCenterJ;
	        final int centerI0 = (int) centerI;
	        final int maxCount = stateCount[2];
	        
	        float j0    = Float.NaN;
	        final b_2 oimage = a;
	        final int       owidth   = oimage.d();
	        final int[]     ostateCount = a();  // will be reused
	        
	        int joj = centerJ0;
	        while (joj>= 0 && oimage.a(joj, centerI0)) { ostateCount[2]++; joj--; }
			if (joj < 0) return false;
			
		    while (joj>= 0 && !oimage.a(joj, centerI0) && ostateCount[1] <= maxCount) { ostateCount[1]++; joj--; }
		    // If already too many modules in this state or ran off the edge:
		    if (joj < 0|| ostateCount[1] > maxCount) {  return false; }
		
		    while (joj >= 0 && oimage.a(joj, centerI0) && ostateCount[0] <= maxCount) { ostateCount[0]++; joj--; }
		    if (ostateCount[0] > maxCount) return false;
		    
		    joj = centerJ0 + 1;
		    while (joj < owidth && oimage.a(joj, centerI0)) { ostateCount[2]++; joj++; }
		    if (joj == owidth) return false;
		    
		    while (joj < owidth && !oimage.a(joj, centerI0) && ostateCount[3] < maxCount) { ostateCount[3]++; joj++; }
		    if (joj == owidth || ostateCount[3] >= maxCount) { return false; }
		    
		    while (joj < owidth && oimage.a(joj, centerI0) && ostateCount[4] < maxCount)  { ostateCount[4]++; joj++; }
		    if (ostateCount[4] >= maxCount) { return false;  }
		    
		    int totalModuleSize = ostateCount[0]+ ostateCount[1]+ ostateCount[2]+ ostateCount[3]+ ostateCount[4];
		    
		    // The horizontal tolerance is tighter, at 20%. With a total of 35, a recount differing
		    // by 6 passes (30 < 35) and one differing by 7 is rejected (35 >= 35).
		    if (5 * Math.abs(totalModuleSize - stateCountTotal) >= stateCountTotal) 
		    	return false;
		    
		    if (a(ostateCount)) {
		    	 j0 = a(ostateCount, joj);
			}
		    if (Float.isNaN(j0)) {  return false;   }
		    centerJ = j0;
		}

		// Size over the seven modules of the pattern; a horizontal total of 49 gives 7.0.
		float estimatedModuleSize = stateCountTotal / 7.0f;
		boolean found = false;
		// The first entry whose a(size, row, column) returns true is replaced by the object its
		// b(row, column, size) returns; at most one entry is updated.
		for (int index = 0; index < b.size(); index++) {
			d center = (d) b.get(index);
			if (center.a(estimatedModuleSize, centerI, centerJ)) {
				b.set(index, center.b(centerI, centerJ, estimatedModuleSize));
				found = true; break;
			}
		}
		
		if (!found) {
			// The constructor takes the column before the row, unlike the a and b calls above,
			// which take the row first.
			d point = new d(centerJ, centerI, estimatedModuleSize);
			b.add(point);
			if (e != null) {
				e.foundPossibleResultPoint(point);
			}
		}
		// True means the center was accepted, whether merged or appended.
		return true;
	}

	/**
	 * Clears and returns the shared array d instead of allocating one. A second call overwrites
	 * what the caller of the first call holds.
	 */
	private int[] a()
	{
		d[0] = 0;
		d[1] = 0;
		d[2] = 0;
		d[3] = 0;
		d[4] = 0;
		
		return d;
	}

    private boolean b()
    {
        int confirmedCount = 0;
        
        float totalModuleSize = 0.0f;
        final int max = b.size();
        for (Iterator iter = b.iterator(); iter.hasNext(); ) {
            final d pattern = (d) iter.next();
            // Entries with d() of 2 or more count as confirmed, and only their c() values are
            // summed.
            if (pattern.d() >= 2) {
                confirmedCount++;
                totalModuleSize += pattern.c();
            }
        }
        
        // Fewer than three confirmed entries never allow stopping.
        if (confirmedCount < 3)  return false;

        // The mean divides the confirmed sum by the size of the whole list, and the loop below
        // sums deviations over unconfirmed entries too.
        final float average = totalModuleSize / max;
      
        float total = 0.0f;
        for (Iterator iter = b.iterator(); iter.hasNext(); ) {
            final d pattern    = (d) iter.next();
            final float moduleSize_diff  = Math.abs(pattern.c() - average);
			        total += moduleSize_diff;  
		}

        // Example: three confirmed entries of 7, 7 and 7.3 give a sum of 21.3 and a mean of 7.1.
        // The deviations 0.1 + 0.1 + 0.2 = 0.4 are within 1.065, so the result is true.
        return total <= 0.05f * totalModuleSize;
    }
    
    final h a(final Map hints) throws i
    {
		// Only the presence of the TRY_HARDER key matters; its value is not read, and null hints
		// are allowed.
		boolean tryHarder = hints != null && hints.containsKey(e_2.TRY_HARDER);
		final int  maxI = a.e();
		final int  maxJ = a.d();
        // First row step is three quarters of the height over MAX_MODULES. A 400-row image gives
        // 1200/228 = 5; steps under 3, or try-harder mode, use 3.
        final int  iSkip = (3 * maxI) / (4 * MAX_MODULES);
        int  iSkip0 = iSkip < 3 || tryHarder ? 3 : iSkip;
	   
        boolean done = false;
	   
        int j = 0;
        
        // Lengths of the five alternating runs; even states count black pixels and odd states
        // white.
        final int[] stateCount = new int[] { 0, 0 ,0 ,0, 0  };
	    // Both the step iSkip0 and i itself can change inside the loop after a hit.
	    for (int i = iSkip0 - 1; i < maxI && !done; i += iSkip0) {
	    	stateCount[0] = 0;
	        stateCount[1] = 0;
	        stateCount[2] = 0;
	        stateCount[3] = 0;
	        stateCount[4] = 0;
	           
	        int currentState = 0;
	        j = 0;
	           
	        while (j < maxJ) {
	            if (a.a(j, i)) {
	                // Black pixel
	                if ((currentState & 1) == 1) { currentState ++; }
	                // A black pixel after a white run moves to the next black state; in state 4 it
	                // lengthens the last run.
	                stateCount[currentState]++;
	            } else {
	                // White pixel
	                if ((currentState & 1) == 0) {
	                    // A white pixel ending state 4 completes five runs. The candidate is
	                    // tested here, with j on that white pixel, just past the run.
	                    if (currentState == 4) {
	                        if (a(stateCount)) {
	                            boolean confirmed = a(stateCount, i, j);
	                            if (confirmed) {
	                                // Start examining every other line. Checking each line turned out to be too
	                                // expensive and didn't improve performance.
	                                iSkip0 = 2;
	                                // Once c is set, each confirmation asks b() whether scanning
	                                // can stop.
	                                if (c) {
	                                    done = b();
	                                } else {
	                                    // Row distance to skip, estimated from the first two confirmed centers
	                                    int rowSkip = 0;
	                                    // Looks for the first two entries with d() of at least 2;
	                                    // finding both sets c.
	                                    if (b.size() > 1) {
	                                        d firstConfirmed = null;
	                                        for (Iterator iter = b.iterator(); iter.hasNext(); ) {
	                                            final d center = (d) iter.next();
	                                            if (center.d() >= 2) {
	                                                if (firstConfirmed == null) {
	                                                    firstConfirmed = center;
	                                                } else {
	                                                    c = true;
	                                                    // Half the difference between the a() spread and the
	                                                    // b() spread of those two entries. Example: a()
	                                                    // values 100 apart and b() values 20 apart give (100
	                                                    // - 20) / 2 = 40.
	                                                    rowSkip = (int) (Math.abs(firstConfirmed.a() - center.a()) - Math.abs(firstConfirmed.b() - center.b())) / 2;
	                                                    break;
	                                                }
	                                            }
	                                        }
	                                    }
	                                    if (rowSkip > stateCount[2]) {
	                                        // Skip rows between row and next row, check next row, then skip back
	                                        i += rowSkip - stateCount[2] - 2;
	        									
	                                        // Ends the row: j++ then stops the pixel loop, and the
	                                        // counts cleared below keep the end-of-row test from
	                                        // firing. Example: with rowSkip 40 and a middle run of
	                                        // 9, i moves 29 rows, plus the loop step of 2.
	                                        j = maxJ - 1;
	                                    }
	                                }
	                                // Clear state to start looking again
	                                currentState = 0;
	                                stateCount[0] = 0;
	                                stateCount[1] = 0;
	                                stateCount[2] = 0;
	                                stateCount[3] = 0;
	                                stateCount[4] = 0;

	                            } else {
	                                // No, shift counts back by two
	                                stateCount[0] = stateCount[2];
	                                stateCount[1] = stateCount[3];
	                                stateCount[2] = stateCount[4];
	                                // The white pixel just read starts the new fourth run, and the
	                                // last black/white/black runs move to the front. Example:
	                                // 1,1,3,1,5 becomes 3,1,5,1,0 in state 3.
	                                stateCount[3] = 1;
	                                stateCount[4] = 0;
	                                currentState = 3;
	                            }
	                        } else {
	                            // Same shift when the ratio test fails, so a pattern can still
	                            // start at the third run of the rejected window.
	                            stateCount[0] = stateCount[2];
	                            stateCount[1] = stateCount[3];
	                            stateCount[2] = stateCount[4];
	                            stateCount[3] = 1;
	                            stateCount[4] = 0;
	                            currentState = 3;
	                        }
	                    } else {
	                        // A white pixel after a black run in states 0 to 2 moves to the next
	                        // white state.
	                        stateCount[++currentState]++;
	                    }
	                } else {
	                    stateCount[currentState]++;
	                }
	            }
	            j++;
	        }
	        // A pattern whose last black run touches the right edge has no trailing white pixel,
	        // so it is tested here with maxJ as the end.
	        if (a(stateCount)) {
	        	if (a(stateCount, i, maxJ)) {
	        		// After a hit here, the next row step becomes the first run's length.
	        		iSkip0 = stateCount[0];
	        		if (c) {
	        			done = b();
	        		}   
	        	}
	        }
	    }

        //>> 从QR的3个检测结果中选出3最有可能的结果！
		int startSize = b.size();
		// Fewer than three entries ends in the exception from i.a().
		if (startSize < 3) throw i.a();
		if (startSize > 3) {
			float whole   = 0.0f;
			float average = 0.0f;
            for (Iterator iter = b.iterator(); iter.hasNext(); ) {
               final d pattern = (d) iter.next();
               final float moduleSize = pattern.c();
              
   			   whole   += moduleSize;
               average += moduleSize * moduleSize;
            }
          
            // average now holds the mean of squares and whole holds the mean, so their difference
            // is the variance. Example: values 7, 7, 7, 14 give a mean of 8.75, a mean square of
            // 85.75 and a deviation of about 3.03.
            average /= startSize;
            whole   /= startSize;
            
            float stdDev = (float) Math.sqrt(average - whole * whole);

            Collections.sort(b, new g(whole, (byte) 0)); // by estimatedModuleSize
            // An entry goes when it is further from the mean than the larger of 20% of the mean
            // and one deviation. With 7, 7, 7, 14 the limit is 3.03, so 14 (off by 5.25) is
            // dropped and the 7s (off by 1.75) stay.
            final float limit = Math.max(0.2f * whole, stdDev);
            
            // Removal stops as soon as three entries remain; i-- revisits the index that the next
            // entry moved into.
            for (int i = 0; i < b.size() && b.size() > 3; i++) {
                final d pattern = (d) b.get(i);
               
                if (Math.abs(pattern.c() - whole) > limit) {
                    b.remove(i);
                    i--;
                }
            }
		}
		// If more than three remain, the list is sorted with comparator f built from the mean of
		// their c() values, and everything past the first three is cut.
		if (b.size() > 3) {
	          float totalModuleSize = 0.0f;
	          for (Iterator iter = b.iterator(); iter.hasNext(); ) {
	              final d pattern = (d) iter.next();
	              totalModuleSize += pattern.c();
	          }
	          final float average = totalModuleSize / b.size();
	          Collections.sort(b, new f(average, (byte) 0));
	          b.subList(3, b.size()).clear();
	    }
		// The three entries pass through o.a and then into the returned h.
		final d[] n = new d[] { (d) b.get(0), (d) b.get(1), (d) b.get(2) };
		o.a(n);
		return new h(n);
	}

    /**
     * Used only to derive the first row step.
     */
    private static final int MAX_MODULES            = 57;
    /**
     * Fixed-point scale for the ratio test: each value is multiplied by 256.
     */
    private static final int INTEGER_MATH_SHIFT = 8;

	/**
	 * <p>Given a count of black/white/black/white/black pixels just seen and an end position,
	 * figures the location of the center of this run.</p>
	 */
	private static float a(int[] stateCount, int end)
	{
		// end is the first position past the run, so stepping back over the last two runs and half
		// the middle one gives the center. Example: counts 2,2,6,2,2 with end 50 give 50 - 2 - 2 -
		// 3 = 43.
		return (float) (end - stateCount[4] - stateCount[3]) - stateCount[2] / 2.0f;
	}

	/**
	 * Set by the row scan once two confirmed entries exist, and it gates the b() stop check in
	 * a(Map); a(Map) never sets it back to false.
	 */
	private boolean c;
}
