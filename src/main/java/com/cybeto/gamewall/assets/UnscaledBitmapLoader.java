package com.cybeto.gamewall.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Decodes icons drawn for a given screen density and scales them to this screen's.
 */
public class UnscaledBitmapLoader {

	public enum ScreenDPI {
		LDPI(DisplayMetrics.DENSITY_LOW), MDPI(DisplayMetrics.DENSITY_MEDIUM),
		HDPI(DisplayMetrics.DENSITY_HIGH), XHDPI(DisplayMetrics.DENSITY_XHIGH),
		XXHDPI(DisplayMetrics.DENSITY_XXHIGH), XXXHDPI(DisplayMetrics.DENSITY_XXXHIGH);

		final int density;

		ScreenDPI(int density) {
			this.density = density;
		}

		/** The density named by a qualifier such as "xhdpi"; MDPI when the name is unknown. */
		public static ScreenDPI parseDensity(String name) {
			for (ScreenDPI dpi : values()) {
				// Ignores case and surrounding spaces, so " XHDPI " gives XHDPI; a null name
				// throws NullPointerException.
				if (dpi.name().equalsIgnoreCase(name.trim())) {
					return dpi;
				}
			}
			return MDPI;
		}
	}

	public static Bitmap loadFromStream(InputStream in, ScreenDPI sourceDPI, Resources resources) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Scales by target over source density: an 8-pixel MDPI (160) icon decodes to 16 pixels on
		// a 320 dpi screen.
		options.inScaled = true;
		options.inDensity = sourceDPI.density;
		options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		// Gives null when the stream can't be decoded.
		return BitmapFactory.decodeStream(in, null, options);
	}
}
