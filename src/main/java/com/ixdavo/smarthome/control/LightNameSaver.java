/*
 * Takes a name the user typed, puts it on the light label last pressed in the activity, and saves
 * it in the activity's preferences editor under a key made from the label and the current zone.
 */
package com.ixdavo.smarthome.control;

import android.widget.TextView;

import com.ixdavo.smarthome.util.NameCallback;

final class LightNameSaver implements NameCallback {
    final ControlLightActivity activity;

    LightNameSaver(ControlLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNameEntered(String name) {
        TextView light = (TextView) activity.pressedLabel;
        light.setText(name);
        String resName = activity.getResources().getResourceName(activity.pressedLabel.getId());
        // The light number is the last character of the label's full resource name. For example, a
        // label whose name ends in 3, in zone 2, is saved under the key light3_room2. If that
        // character is not a digit, Integer.parseInt throws.
        String lightTag = "light" + Integer.parseInt(resName.substring(resName.length() - 1));
        activity.editor.putString(lightTag + "_room" + Integer.toString(activity.zoneIndex), name);
        activity.editor.commit();
    }
}
