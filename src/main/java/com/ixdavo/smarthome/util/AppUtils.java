/*
 * Static helpers: a loose check for a dotted IPv4 address, and a version string read from the
 * package manager.
 */
package com.ixdavo.smarthome.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

	public static boolean isValidIpAddress(String ipAddress) {
		if (ipAddress == null || ipAddress.length() <= 0)
			return false;

		// Dots become dashes before the split, so "10-0-0-1" also passes. Trailing empty parts are
		// dropped by split, so "1.2.3.4." still gives four parts.
		String[] strings = ipAddress.replace(".", "-").split("-");
		boolean valid = false;
		if (strings.length != 4) {
			return false;
		}
		int[] segs = new int[4];
		try {
			segs[0] = Integer.parseInt(strings[0]);
			segs[1] = Integer.parseInt(strings[1]);
			segs[2] = Integer.parseInt(strings[2]);
			segs[3] = Integer.parseInt(strings[3]);
		} catch (Exception e) {
			return valid;
		}

		if (segs[0] > 0 && segs[0] <= 255 && segs[3] > 0 && segs[3] <= 255) {
			valid = true;
		} else {
			return valid;
		}

		for (int i = 0; i < 4; i++) {
			if (segs[i] < 0 || segs[i] > 255) {
				valid = false;
				break;
			}
		}

		return valid;
	}
	
	public static String getVersionInfo(Context context) {  
        PackageManager packageManager = context.getPackageManager();  
        PackageInfo packInfo = null;  
        String version = "";  
        try {  
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);  
            // The result is the code and the name separated by two spaces, for example "12
            // 1.2.0". It is empty if the lookup fails.
            version = packInfo.versionCode + "  " + packInfo.versionName;  
             
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return version;  
    }  
}
