/*
 * Helpers for the app's private files directory and for SIP unlocking. setContext stores the
 * context, the asset manager and the files-directory prefix that the other methods rely on, so it
 * must be called first. unpackSingleFile copies an asset into a directory and retries failed
 * copies. chmod775 sets mode 775 on a file under the files directory by trying several chmod
 * binaries in turn. unlock asks the talk layer for a SIP address for an id, polls for the reply,
 * and sends an unlock event to it.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixdavo.smarthome.util.AppContextHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class utils {

    private static Context mContext = null;

    private static AssetManager mAsset = null;

    /**
     * Ends with "/" so that a relative path can be appended directly.
     */
    private static String mDir = null;

    /**
     * path is relative to mDir. The next fallback runs only when exec or waitFor throws, not when
     * chmod exits with an error, so true means only that some attempt ran without an exception.
     */
    public static boolean chmod775(String path) {
        boolean result = true;
        try {
            String cmd = "chmod 775 " + mDir + path;
            Runtime.getRuntime().exec(cmd).waitFor();
        } catch (IOException | InterruptedException e1) {
            try {
                String[] args = {"/system/bin/chmod", "775", mDir + path};
                Runtime.getRuntime().exec(args, null, new File("/system/bin/")).waitFor();
            } catch (IOException | InterruptedException e2) {
                try {
                    String[] args = {"/system/xbin/chmod", "775", mDir + path};
                    Runtime.getRuntime().exec(args, null, new File("/system/xbin/")).waitFor();
                } catch (IOException | InterruptedException e3) {
                    try {
                        String[] args = {"/system/xbin/bb/chmod", "775", mDir + path};
                        Runtime.getRuntime().exec(args, null, new File("/system/xbin/bb")).waitFor();
                    } catch (IOException | InterruptedException e4) {
                        try {
                            String[] args = {"/system/xbin/busybox", "chmod", "775", mDir + path};
                            Runtime.getRuntime().exec(args, null, new File("/system/xbin")).waitFor();
                        } catch (IOException | InterruptedException e5) {
                            try {
                                String[] args = {"/system/sbin/chmod", "775", mDir + path};
                                Runtime.getRuntime().exec(args, null, new File("/system/sbin")).waitFor();
                            } catch (IOException | InterruptedException e6) {
                                result = false;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void setContext(Context context) {
        mContext = context;
        mAsset = mContext.getResources().getAssets();
        mDir = mContext.getFilesDir().getPath() + "/";
    }

    public static Boolean unlock(String id) {
        // Cleared before the query so that an address left from an earlier query is not taken as
        // this reply.
        talk.queryResult.sip.url = null;

        dxml config = new dxml();
        config.setText("/params/id", id);
        talk.request("/talk/sip/query", config.toString());

        boolean result = false;
        // Polls up to 10 times, 200 ms apart, so the wait is about 2 seconds before returning
        // false.
        for (int i = 0; i < 10; i++) {
            if (talk.queryResult.sip.url != null) {
                String[] s2 = talk.queryResult.sip.url.split("@");
                String[] s3 = s2[1].split("\\.");
                // Without SIP registration the event is sent only when that first field is 10, 172
                // or 192; any other address keeps polling until timeout.
                if (AppContextHelper.isSipRegistered() || s3[0].equals("10")|| s3[0].equals("172")|| s3[0].equals("192")) {
                    result = true;
                    dxml config2 = new dxml();
                    config2.setText("/params/to", talk.queryResult.sip.url);
                    config2.setText("/params/data/params/event_url", "/talk/unlock");
                    talk.request("/talk/sip/sendto", config2.toString());
                    break;
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }

        return result;
    }

    /**
     * Writes the stream to destDir/fileName, replacing any existing file. When the destination
     * cannot be opened, the result depends on rootDir: either it fails, or the asset named
     * fileName is copied into the app's private files directory instead.
     */
    private static boolean unpack(String rootDir, String fileName, InputStream istrm, String destDir) {
        boolean result = true;
        File dirent = new File(destDir);
        // The mkdirs result is ignored; the open below reports a directory that could not be made.
        dirent.mkdirs();
        try (FileOutputStream ostrm = new FileOutputStream(
                new File(destDir.concat("/").concat(fileName)))) {
            byte[] buf = new byte[16 * 1024];
            int len;
            while ((len = istrm.read(buf)) != -1) {
                ostrm.write(buf, 0, len);
            }
            ostrm.flush();
            ostrm.close();
        } catch(FileNotFoundException e) {
            if (rootDir != "") {
                result = false;
            } else {
                try (InputStream asset = mAsset.open(fileName);
                     FileOutputStream ostrm = mContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    // Only the local parameter is reassigned; the caller's stream is left open and
                    // is closed by the caller.
                    istrm = asset;
                    DataOutputStream dstrm = new DataOutputStream(ostrm);
                    int len;
                    byte[] buf = new byte[16 * 1024];
                    while (true) {
                        len = istrm.read(buf);
                        if (len > 0) {
                            dstrm.write(buf, 0, len);
                        } else {
                            break;
                        }
                    }
                    dstrm.flush();
                    dstrm.close();
                } catch (IOException ie) {
                    result = false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * @param rootDir  起始目录
     * @param fileName 文件名
     * @param destDir  目标目录
     */
    public static boolean unpackSingleFile(String rootDir, String fileName, String destDir) {
        boolean result = false;
        try {
            InputStream istrm = mAsset.open(rootDir + "/" + fileName);
            int i;
            for (i = 0; i < 20; ++i) {
                if (!unpack(rootDir, fileName, istrm, destDir)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        /* NOP */
                    }
                    // A retry copies again from the asset's first byte.
                    istrm.close();
                    istrm = mAsset.open(rootDir + "/" + fileName);
                } else {
                    break;
                }
            }
            istrm.close();
            // i reaches 20 only when no attempt succeeded, because a success breaks out of the
            // loop earlier.
            result = i != 20;
        } catch (Exception e) {
            /* NOP */
        }
        return result;
    }
}
