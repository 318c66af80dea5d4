/*
 * Dialog-style Activity with three actions, each logging its own event and then closing. Left sets
 * PandaThemeActivity.exit, right runs PandaThemeHelper.onApplyBtnClick, and the close icon only
 * dismisses.
 */
package com.nd.android.pandatheme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;

public class ExitDialogActivity extends Activity implements View.OnClickListener {
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.exit_dialog_layout);
	        findViewById(R.id.left_btn).setOnClickListener(this);
	        findViewById(R.id.right_btn).setOnClickListener(this);
	        findViewById(R.id.close_img).setOnClickListener(this);
	        // Logs one display of the exit dialog when it is created.
	        HiAnalytics.submitEvent(this, 10000101, "tc");
	    };
	    
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.left_btn){
				// Sets the static exit flag before this dialog finishes.
				PandaThemeActivity.exit = true;
				HiAnalytics.submitEvent(this, 10000101, "tc01");
				finish();
			}else if(v.getId() == R.id.right_btn){
				// The apply action runs with this dialog as its context, before the dialog
				// finishes.
				PandaThemeHelper.onApplyBtnClick(ExitDialogActivity.this);
				HiAnalytics.submitEvent(this, 10000101, "tcdj");
				finish();
			}else if(v.getId() == R.id.close_img){
				HiAnalytics.submitEvent(this, 10000101, "tc02");
				finish();
			}
		}
}
