package com.cybeto.gamewall.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes icons drawn for a given screen density and scales them to this screen's.
 */
public class UnscaledBitmapLoader {

	public enum ScreenDPI {
		LDPI(120), MDPI(160), HDPI(240), XHDPI(320), XXHDPI(480), XXXHDPI(640);

		final int density;

		ScreenDPI(int density) {
			this.density = density;
		}

		/** The density named by a qualifier such as "xhdpi"; MDPI when the name is unknown. */
		public static ScreenDPI parseDensity(String name) {
			for (ScreenDPI dpi : values()) {
				if (dpi.name().equalsIgnoreCase(name.trim())) {
					return dpi;
				}
			}
			return MDPI;
		}
	}

	public static Bitmap loadFromStream(InputStream in, ScreenDPI sourceDPI, Resources resources) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		options.inDensity = sourceDPI.density;
		options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeStream(in, null, options);
	}
}
