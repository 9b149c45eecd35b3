package com.garsano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from the web in an ImageView: the stub drawable at once, then the picture once a
 * background thread has downloaded it. A view that was handed another address meanwhile keeps
 * the newer one.
 */
public class ImageLoader {

	private final int mStubId;
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, int stubId) {
		mStubId = stubId;
	}

	public void displayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		imageView.setImageResource(mStubId);
		sExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) return;
				mHandler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("ImageLoader", "Could not load " + url + ": " + e.getMessage());
			return null;
		}
	}
}
