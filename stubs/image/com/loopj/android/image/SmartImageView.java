// Stand-in for the image library's SmartImageView, which no registry serves: an ImageView that
// loads its image from a URL off the main thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * Fetches the image on a thread of its own, then shows it and calls the listener on the main
	 * thread. A failed load shows nothing and still calls the listener.
	 */
	public void setImageUrl(final String url, final SmartImageTask.OnCompleteListener listener) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		// Unlike the library, which caches images and cancels the view's earlier load, this
		// fetches anew every time, so two quick calls may show their images in either order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						loaded = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap bitmap = loaded;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							setImageBitmap(bitmap);
						}
						if (listener != null) {
							listener.onComplete();
						}
					}
				});
			}
		}).start();
	}
}
