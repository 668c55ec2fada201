/*
 * Shows one picture full screen for the url passed in the starting intent, and closes when the
 * picture is tapped.
 */
package com.telromex.bdcyy.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.service.ImageService;

import java.lang.ref.SoftReference;

/**
 * 信息大图查看
 */
public class InfoImage extends BaseActivity {
    
	ImageView infoImg;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_image);
        Intent intent = this.getIntent();
        // The starting intent must carry extras holding the url.
        String url = intent.getExtras().getString("url");
    	infoImg = (ImageView)findViewById(R.id.infoImg);
		// A bitmap returned at once is shown directly; on null, the default image stays until
		// ImageHandler receives a bitmap, stores it in the shared soft-reference cache under its
		// url and displays it.
		Bitmap bitmap = ImageService.loadInfoDrawable(url, new ImageHandler());
		if (bitmap == null)
			infoImg.setImageResource(R.drawable.default_info_middle_img);
		else 
			infoImg.setImageBitmap(bitmap);
		infoImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InfoImage.this.finish();
			}
		});
    }
	
	class ImageHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			Bitmap bitmap = (Bitmap) message.obj;
			String url = message.getData().getString("url");
			ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			infoImg.setImageBitmap(bitmap);
		}
	}
}
