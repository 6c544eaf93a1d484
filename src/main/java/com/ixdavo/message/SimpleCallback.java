/*
 * A single no-argument callback method, onDone, for callers to invoke.
 */
package com.ixdavo.message;

public interface SimpleCallback {
    void onDone();
}
