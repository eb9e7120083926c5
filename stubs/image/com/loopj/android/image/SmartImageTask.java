// Stand-in for the image library's SmartImageTask, which no registry serves: only the callback
// that the app passes to SmartImageView.setImageUrl.
package com.loopj.android.image;

public class SmartImageTask {

	/** Called on the main thread once a load has ended, whether or not it gave an image. */
	public interface OnCompleteListener {
		public void onComplete();
	}
}
