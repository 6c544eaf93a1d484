// Stand-in for the bundled renamed ZXing result point callback, handing on to com.google.zxing.ResultPointCallback.
package com.a.a;

import com.google.zxing.ResultPointCallback;

public interface p extends ResultPointCallback {
}
