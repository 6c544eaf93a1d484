/*
 * Does the service's slow start-up work on a background thread, so the onCreate that starts it
 * does not wait for it. On first run it unpacks the keeplive binary into the app's files
 * directory. It then initialises the talk, security, smart and dmsg_event modules and applies the
 * stored configuration to talk. When auto start is enabled, it sends a keeplive request that
 * carries the current user's serial number.
 */
package com.ixdavo.smarthome.service;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;

import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.dmsg_event;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.security;
import com.ixdavo.v700.smart;
import com.ixdavo.v700.talk;
import com.ixdavo.v700.utils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class KeepAliveThread extends Thread {
	final SmarthomeService service;
	
	KeepAliveThread(SmarthomeService service) {
		super();
		this.service = service;
	}

	// serial number of the current user, looked up via reflection
	private String getUserSerialNumber() {
		// Stays null when there is no user manager or when a reflective step throws one of the
		// caught exceptions, so callers must accept a null result.
		String serialNumber = null;
		Object userManager = service.getSystemService(Context.USER_SERVICE);
		if (userManager == null) {
			return serialNumber;
		}

		try {
			// myUserHandle is static, so invoke ignores the class object passed as its receiver.
			final Object myUserHandle = Process.class.getMethod("myUserHandle")
					.invoke(Process.class);

			// The parameter type comes from the runtime class of the handle returned above.
			final Method getSerialNumberForUser =
					userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());

			final long userSerialNumber =
					(Long) getSerialNumberForUser.invoke(userManager, myUserHandle);

			serialNumber = String.valueOf(userSerialNumber);

		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return serialNumber;
	}

	@Override
	public final void run() {
		super.run();
		String binPath = service.getFilesDir().getPath();

		// The binary is unpacked and marked executable only when the file is absent; an existing
		// file is left as it is.
		if(!new File(binPath + "/keeplive").exists()) {//first time
			utils.unpackSingleFile("bin", "keeplive", binPath);
			utils.chmod775("keeplive");
		}

		talk.queryResult = new talk.QueryResult();
		talk.init();
		security.init(service);
		smart.init(service);
		dmsg_event.init(service);
		dmsg_event.setup_event();

		talk.setConfig(service);
		
        // auto_start defaults to true when it was never written. On API 17 and later, /params/sn
        // is set from the lookup above and may be null.
        if (PreferenceManager.getDefaultSharedPreferences(AppContextHelper.service).getBoolean("auto_start", true)){
            dxml param = new dxml();
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                param.setText("/params/sn", getUserSerialNumber());
            }
            System.err.println(param.toString());
            talk.request("/talk/app/keeplive", param.toString());
        }
	}
}
