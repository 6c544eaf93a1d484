/*
 * Connects the app to the native "talk" library for calls and video. Outgoing requests go to the
 * native to() as byte arrays, and event() decodes an incoming payload as GBK or the default
 * charset before handing it to dmsg_event. Video works in three steps: getBitmap hands out one
 * shared RGB_565 bitmap sized to the frame, updateBitmap posts a message to a Handler, and that
 * Handler draws the bitmap onto the SurfaceView, scaled into the rectangle given to setRect. The
 * sys_indraw flag is set while a draw is pending, and getBitmap returns null until it clears.
 * setSurfaceView must run before any frame is drawn, stopSurfaceView resets all drawing state, and
 * stop() returns the public call-state fields to 0.
 */
package com.ixdavo.v700;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;

import java.io.UnsupportedEncodingException;

public class talk {

    /**
     * Only stop() writes this here, and it sets it back to 0.
     */
    public static int talk_mode = 0;

    /**
     * Holds sRinging, sRingback or sTalking during a call; stop() puts it back to 0.
     */
    public static int mStatus = 0;
    public static int sRinging = 0x00000001;
    public static int sRingback = 0x00000002;
    public static int sTalking = 0x00000003;

    public static int sipResult = 0;

    /**
     * Size of the cached frame bitmap; getBitmap compares each requested size against these to
     * decide whether to reallocate.
     */
    private static int width = 0,height = 0;
    /**
     * Shared between getBitmap, which hands it out, and the Handler, which draws it.
     */
    static Bitmap bitmap = null;
    /**
     * Set to rectWidth divided by the frame width each time getBitmap returns a bitmap.
     */
    private static float w_scale;
    private static float h_scale;
    /**
     * Set by updateBitmap and cleared by the Handler after drawing, so the frame being drawn is
     * not resized or recycled by getBitmap in between.
     */
    static boolean sys_indraw = false;
    private static SurfaceView sf_view = null;
    private static SurfaceHolder holder = null;
    /**
     * Created once by setSurfaceView; a no-argument Handler binds to the Looper of the creating
     * thread, so every draw runs on that thread.
     */
    private static Handler event = null;

    /**
     * Target rectangle on the surface, in pixels, set by setRect.
     */
    private static int rectX;
    private static int rectY;
    private static int rectWidth;
    private static int rectHeight;

    static {
        // Runs at class initialization, so the native methods below resolve before any caller can
        // reach them.
        System.loadLibrary("talk");
    }

    /**
     * Not assigned here; utils.unlock writes and reads queryResult.sip.url, so this must be set
     * before that call.
     */
    public static QueryResult queryResult;
    public static class QueryResult {
        public __d600 d600 = new __d600();
        public __sip sip = new __sip();

        /**
         * Non-static inner classes, so each instance belongs to its enclosing QueryResult.
         */
        public class __d600 {
            public String ip;
            public String name;
        }

        public class __sip {
            public String url;
            public int mode;
        }
    }

    /**
     * Does nothing when no Handler exists, either before setSurfaceView or after stopSurfaceView;
     * the flag is raised before posting so that getBitmap stops handing out the bitmap at once.
     */
    public static synchronized void updateBitmap() {
        if (event != null) {
            sys_indraw = true;
            event.sendMessage(event.obtainMessage());
        }
    }

    /**
     * The matrix scales the frame to the target rectangle, then moves it to the rectangle's
     * origin. With a 400x240 frame in an 800x480 rectangle the scale is 2.0, and rectX 10 lands
     * at 10.
     */
    public static void drawBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        if (sf_view == null) return;
        // holder is non-null whenever sf_view is, because setSurfaceView sets both; lockCanvas
        // returns null when the surface is not ready, and then the frame is skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(w_scale, h_scale);
            matrix.postTranslate(rectX, rectY);
            // Replacing the canvas transform is what lets the bitmap be drawn at 0,0 and still
            // land inside the rectangle.
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Must run before getBitmap, which derives the scales from these; a zero width or height gives
     * a scale of 0, and nothing visible is drawn.
     */
    public static void setRect(int l, int t, int w, int h) {
        rectX = l;
        rectY = t;
        rectWidth = w;
        rectHeight = h;
    }


    public static native int arx(short[] data, int len);
    public static native int atx(short[] data, int len);
    public static native int init();
    public static native void exit();

    public static native String to(byte[] event, byte[] payload);

    /**
     * Heuristic: count tallies well-formed multi-byte sequences and ret tallies failed steps. A
     * null input, or one made only of bytes 1 to 126, counts as UTF-8. Otherwise the result is
     * false only when ret is positive and count*10 < ret.
     */
    private static Boolean is_utf8(byte[] content, int len) {
        int count = 0;
        int ret = 0;
        Boolean alpha=true;

        if (content == null) {
            return true;
        }
        // The loop stops at len, while each lookahead is bounded by content.length.
        for (int i = 0; i < len; i++) {
            if (content[i]>0 && content[i]<127) {
                continue;
            }
            alpha = false;
            // Lead byte 110xxxxx starts a two-byte sequence.
            if ((content[i+0]&0xE0) == 0xC0 && i+1 < content.length) {
                if ((content[i+1]&0xC0) == 0x80) {
                    int hb = (content[i]&0xFF);
                    int lb = (content[i+1]&0xFF);
                    // a two-byte sequence that is also a valid GBK pair is not counted as UTF-8
                    if (0x81>hb || hb > 0xFE ||
                        0x40>lb || lb > 0xFE || lb == 0x7F) {
                        count++;
                        i++;
                        continue;
                    }
                }
            } else if ((content[i+0]&0xF0) == 0xE0 && i+2 < content.length) {
                if ((content[i+1]&0xC0) == 0x80 &&
                    (content[i+2]&0xC0) == 0x80) {
                    count++;
                    i+=2;
                    continue;
                }
            } else if ((content[i+0]&0xF8) == 0xF0 && i+3 < content.length) {
                if ((content[i+1]&0xC0) == 0x80 &&
                    (content[i+2]&0xC0) == 0x80 &&
                    (content[i+3]&0xC0) == 0x80) {
                    count++;
                    i+=3;
                    continue;
                }
            }
            // On a failed match this step and the loop increment move past two bytes, counting one
            // miss.
            i++;
            ret++;
        }
        if (alpha) {
            return true;
        } else {
            // Example: 25 failed steps and 2 sequences give 20 < 25, so the result is false and
            // the caller decodes as GBK; with 3 sequences, 30 is not below 25, so the result is
            // true.
            if (ret > 0 && count*10 < ret) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A null event becomes the stop request, and a null payload gets a fixed default; getBytes
     * uses the platform default charset, which on Android is UTF-8.
     */
    public static String request(String event, String payload) {
        if (event == null) {
            event = "/talk/stop";
        }
        if (payload == null) {
            payload = "2020210";
        }
        return to(event.getBytes(), payload.getBytes());
    }

    /**
     * Passing null clears only the view and the holder; the Handler is kept and reused until
     * stopSurfaceView drops it.
     */
    public static void setSurfaceView(SurfaceView sf_view) {
        talk.sf_view = sf_view;
        if (talk.sf_view != null) {
            holder = talk.sf_view.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        } else {
            holder = null;
        }
        if (event == null) {
            event = new Handler() {
                @Override
                public final synchronized void handleMessage(Message msg) {
                    talk.drawBitmap(talk.bitmap);
                    talk.sys_indraw = false;
                }
            };
        }
    }

    /**
     * Afterwards updateBitmap does nothing and getBitmap returns null until setSurfaceView is
     * called again.
     */
    public static void stopSurfaceView() {
        rectX = 0;
        rectY = 0;
        rectWidth = 0;
        rectHeight = 0;

        event = null;
        holder = null;
        sf_view = null;
        sys_indraw = false;
        bitmap = null;
        width = 0;
        height = 0;
        w_scale = 0;
        h_scale = 0;
    }

    /**
     * payload must not be null, since its length is read first; if GBK is unsupported, s stays
     * null and null is passed on to dmsg_event.
     */
    public static String event(String event, byte[] payload) {
        String s = null;
        if (!is_utf8(payload, payload.length)) {
            try {
                s = new String(payload, 0, payload.length, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            s = new String(payload, 0, payload.length);
        }
        return dmsg_event.event(event, s);
    }

    /**
     * Returns null when there is no surface or a draw is pending. A size change recycles the old
     * bitmap, and a new black one is created lazily. Example: a 640x480 frame in a 1280x720
     * rectangle gives w_scale 2.0 and h_scale 1.5. The returned object is the same bitmap that the
     * Handler later draws.
     */
    public static Bitmap getBitmap(int width, int height) {
        Bitmap bitmap = null;
        if (sf_view != null) {
            if (!sys_indraw) {
                if (width != talk.width || height != talk.height) {
                    talk.width = width;
                    talk.height = height;
                    if (talk.bitmap != null) {
                        talk.bitmap.recycle();
                        talk.bitmap = null;
                    }
                }
                w_scale = (float)rectWidth / talk.width;
                h_scale = (float)rectHeight / talk.height;
                if (talk.bitmap == null) {
                    talk.bitmap = Bitmap.createBitmap(talk.width,
                        talk.height, Bitmap.Config.RGB_565);
                    talk.bitmap.eraseColor(Color.BLACK);
                }
                bitmap = talk.bitmap;
            }
        }
        return bitmap;
    }

    public static void stop() {
        request("/talk/stop", null);
        audio.stop();
        // The 200 ms pause comes after the stop request and audio.stop(); an interrupt is only
        // printed, and the fields are still reset.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppContextHelper.talkInProgress = false;
        talk.talk_mode = 0;
        talk.mStatus = 0;
    }

    /**
     * With a null context an empty dxml is sent. Any numeric preference that Integer.parseInt
     * cannot read throws NumberFormatException, and then no request is sent.
     */
    public static void setConfig(Context context) {
        dxml config = new dxml();
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            config.setInt("/sys/talk/building",
                Integer.parseInt(prefs.getString("talk.building",
                    context.getString(R.string.default_loudonghao))));
            config.setInt("/sys/talk/unit",
                Integer.parseInt(prefs.getString("talk.unit",
                    context.getString(R.string.default_danyuanhao))));
            config.setInt("/sys/talk/floor",
                Integer.parseInt(prefs.getString("talk.floor",
                    context.getString(R.string.default_louchenghao))));
            config.setInt("/sys/talk/family",
                Integer.parseInt(prefs.getString("talk.family",
                    context.getString(R.string.default_fangjianhao))));
            config.setInt("/sys/talk/dcode",
                Integer.parseInt(prefs.getString("talk.dcode",
                    context.getString(R.string.default_deviceno))));
            config.setText("/sys/talk/sync",
                prefs.getString("talk.sync",
                    context.getString(R.string.default_synchronizeno)));
            config.setText("/sys/talk/server",
                prefs.getString("manage.server.ip",
                    context.getString(R.string.default_manage_server_ip)));
            config.setText("/sys/talk/user",
                prefs.getString("talk.user",
                    context.getString(R.string.default_talk_user)));
            config.setText("/sys/talk/passwd",
                prefs.getString("talk.password",
                    context.getString(R.string.default_talk_password)));
            config.setInt("/sys/sip/enable",
                Integer.parseInt(prefs.getString("sip.switch",
                    context.getString(R.string.default_sip_switch))));
            config.setText("/sys/sip/proxy",
                prefs.getString("sip.proxy.ip",
                    context.getString(R.string.default_sip_proxy)));
            config.setText("/sys/sip/user",
                prefs.getString("sip.user",
                    context.getString(R.string.default_sip_user)));
            config.setText("/sys/sip/passwd",
                prefs.getString("sip.password",
                    context.getString(R.string.default_sip_password)));
            config.setInt("/sys/sip/bitrate",
                Integer.parseInt(prefs.getString("video_bitrate",
                    context.getString(R.string.default_video_bitrate))));
        }
        // The whole configuration goes to the native side as one /talk/setcfg request.
        request("/talk/setcfg", config.toString());
    }
}
