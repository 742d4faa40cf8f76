/*
 * Shows one photo full screen. The intent's position, 0 by default, indexes the static
 * AcPhotosList.data, and that entry's fileName is loaded with Utility.getBitmap. The back button
 * finishes the activity.
 */
package com.BraraNia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/*
 * 功能：全屏查看AcPhotosList中第position张图片
 */
public class ImageViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		int position = getIntent().getIntExtra("position", 0);
		((ImageView) findViewById(R.id.imgView)).setImageBitmap(
				Utility.getBitmap(AcPhotosList.data.get(position).fileName));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
