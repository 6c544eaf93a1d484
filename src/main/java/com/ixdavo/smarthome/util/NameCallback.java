/*
 * Receives the name the user confirms with OK in InputDialog.
 */
package com.ixdavo.smarthome.util;

public interface NameCallback {
    void onNameEntered(String name);
}
