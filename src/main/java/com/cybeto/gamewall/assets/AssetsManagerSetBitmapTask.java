package com.cybeto.gamewall.assets;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One icon to load from a URL; the caller receives it in bitmapLoadedPost on the UI thread.
 */
public abstract class AssetsManagerSetBitmapTask {

	private final URL url;
	private final Context context;
	/**
	 * Kept for the caller; loading never reads it.
	 */
	private Object params;
	/**
	 * Icons count as drawn for MDPI unless set otherwise.
	 */
	private UnscaledBitmapLoader.ScreenDPI sourceImageDPI = UnscaledBitmapLoader.ScreenDPI.MDPI;

	public AssetsManagerSetBitmapTask(URL url, Context context) {
		this.url = url;
		this.context = context;
	}

	public void setParams(Object params) {
		this.params = params;
	}

	public Object getParams() {
		return params;
	}

	public void setSourceImageDPI(UnscaledBitmapLoader.ScreenDPI sourceImageDPI) {
		this.sourceImageDPI = sourceImageDPI;
	}

	/** The icon scaled to the screen, or null when it can't be loaded. */
	Bitmap loadBitmap() {
		// A null URL gives null without opening anything.
		if (url == null) {
			return null;
		}
		try {
			InputStream in = url.openStream();
			try {
				return UnscaledBitmapLoader.loadFromStream(in, sourceImageDPI, context.getResources());
			} finally {
				// Closes the stream whether decoding returns or throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Receives null when the icon couldn't be loaded.
	 */
	public abstract void bitmapLoadedPost(Bitmap bitmap);
}
