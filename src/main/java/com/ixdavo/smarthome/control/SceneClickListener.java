/*
 * Runs the scene whose number is the last character of the clicked view's tag. The activity's
 * scene selection is refreshed before the scene is sent.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.v700.smart;

final class SceneClickListener implements View.OnClickListener {
    final ControlSceneActivity activity;

    SceneClickListener(ControlSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a String ending in a digit. A missing tag throws a NullPointerException.
        String tag = (String) view.getTag();
        String num = tag.substring(tag.length() - 1);
        int i = Integer.parseInt(num);
        activity.refreshSceneSelection();
        smart.sceneControl(i);
    }
}
