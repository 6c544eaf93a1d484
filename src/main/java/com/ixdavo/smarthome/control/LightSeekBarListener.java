/*
 * Sends a new level for one light of the current zone when the user lets go of its seek bar.
 * Nothing is sent unless the user changed the bar.
 */
package com.ixdavo.smarthome.control;

import android.widget.SeekBar;

import com.ixdavo.v700.smart;

final class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ControlLightActivity activity;
    /**
     * Holds the fromUser flag of the latest progress change. It is cleared after each release, so
     * a later touch with no change sends nothing.
     */
    private boolean changed;

    LightSeekBarListener(ControlLightActivity activity) {
        this.activity = activity;
        changed = false;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.changed = fromUser;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.changed == true) {
            // A progress of 0 is never sent, but the flag below is still cleared.
            if (seekBar.getProgress() > 0) {
                // The light index is the last character of the seek bar's resource name
                String resName = activity.getResources().getResourceName(seekBar.getId());
                // For example, a resource name ending in 2 controls light 2 with the bar's current
                // progress as the level.
                String num = resName.substring(resName.length() - 1);
                int i = Integer.parseInt(num);
                smart.lightControl(activity.zoneIndex, i, seekBar.getProgress());
            }
            this.changed = false;
        }
    }
}
