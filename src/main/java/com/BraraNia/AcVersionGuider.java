/*
 * Shows the current_version label followed by the name from Utility.GetVersionName, and the back
 * button finishes the activity.
 */
package com.BraraNia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/*
 * 功能：版本信息
 */
public class AcVersionGuider extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_version_guider);
		((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.current_version)
				+ Utility.GetVersionName(this));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
