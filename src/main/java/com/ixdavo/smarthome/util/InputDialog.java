/*
 * Shows a modal single-line rename dialog. The constructor inflates the layout and finds the edit
 * field. show fills the field with the initial name and builds an alert with OK and Cancel
 * buttons. OkClickListener reads inputEdit and calls the callback; CancelClickListener only
 * dismisses.
 */
package com.ixdavo.smarthome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.ixdavo.smart.R;

public final class InputDialog {
    NameCallback callback = null;
    private Activity activity = null;
    private String initialName = null;
    private View dialogView = null;
    EditText inputEdit = null;
    
    public InputDialog(NameCallback callback, Activity activity, String name) {
    	this.callback = callback;
    	this.activity = activity;
    	this.initialName = name;
    	dialogView = activity.getLayoutInflater().inflate(R.layout.alertdialog_singleline_input_layout, null);
    	inputEdit =  (EditText) dialogView.findViewById(R.id.input_content_edit);
    }
    
	public final void show() {
		inputEdit.setText(initialName);
    	AlertDialog dialog = new AlertDialog.Builder(activity)
    			.setView(dialogView)
    			.setTitle(R.string.modify_name)
    			.setMessage(R.string.pls_input_new_name)
    			.setPositiveButton(R.string.ok, new OkClickListener(InputDialog.this))
    			.setNeutralButton(R.string.cancel, new CancelClickListener(InputDialog.this))
    			.create();
        // Touching outside does not close it, so only a button or the back key ends the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
}
