/*
 * Shows one connected app offer as a grid cell with an icon, a title and a loading spinner.
 * onFinishInflate binds the three child views and, when the font resource names a file, applies
 * that font from assets to the title. updateView then fills the cell for an offer and hands an
 * icon load to AssetsManager, which reports back through bitmapLoadedPost. The callback compares
 * the task's params with the offer the view now holds, so a recycled cell drops icons that belong
 * to an earlier offer. updateView relies on onFinishInflate having bound the views first.
 */
package com.cybeto.gamewall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybeto.gamewall.assets.AssetsManager;
import com.cybeto.gamewall.assets.AssetsManagerSetBitmapTask;
import com.cybeto.gamewall.assets.UnscaledBitmapLoader;
import com.cybeto.sdk.common.util.Logger;
import com.cybeto.sdk.common.util.Utils;
import com.cybeto.sdk.publisher.appoffer.AppOffer;

public class ConnectedItemView extends LinearLayout {
	/** Log tag. */
	private static final String TAG = ConnectedItemView.class.getName();

	private ImageView icon;
	private TextView title;
	private ProgressBar spinner;
	/**
	 * Offer currently bound to this cell; compared by reference both to skip rebinding and to
	 * reject late icon results.
	 */
	private AppOffer installedApp;

	public ConnectedItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ConnectedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConnectedItemView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		icon = findViewById(R.id.gamewallGamesGridItemIcon);
		title = findViewById(R.id.gamewallGamesGridItemTitle);
		spinner = findViewById(R.id.gamewallGamesGridItemSpinner);

		// Any failure here, such as a missing asset, is only logged at debug level and the title
		// keeps its default typeface.
		try {
			String fontFile = getContext().getResources().getString(R.string.bee7_font_file);
			if (Utils.hasText(fontFile)) {
				Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
						"fonts/" + fontFile);
				title.setTypeface(typeface);
			}
		} catch (Exception ex) {
			Logger.debug(TAG, ex, "Failed to load font");
		}
	}

	public void init() {

	}

	public void updateView(final AppOffer installedApp) {
		// Reference check: passing the same offer object again does nothing, while a different but
		// equal offer reloads everything.
		if (this.installedApp != installedApp) {
			this.installedApp = installedApp;
			// Clears the previous icon and shows the spinner, so a reused cell never briefly shows
			// another app's icon while loading.
			icon.setImageBitmap(null);
			spinner.setVisibility(View.VISIBLE);
			title.setText(installedApp.getLocalizedName());

			final UnscaledBitmapLoader.ScreenDPI screenDPI = UnscaledBitmapLoader.ScreenDPI
					.parseDensity(getResources().getString(R.string.bee7_gamewallSourceIconDPI));
			AssetsManagerSetBitmapTask task = new AssetsManagerSetBitmapTask(
					installedApp.getIconUrl(GameWallLogic.getAppOfferIconUrlSize(getResources())), getContext()) {
				@Override
				public void bitmapLoadedPost(Bitmap bitmap) {
					// Do not show icon of a different app, this view might be
					// reused.
					if (getParams() == ConnectedItemView.this.installedApp) {
						icon.setImageBitmap(bitmap);

						if (bitmap == null) {
							// A null bitmap leaves the spinner visible instead of an empty icon.
							spinner.setVisibility(View.VISIBLE);
						} else {
							spinner.setVisibility(View.GONE);
						}
					}
				}
			};
			// The callback reads these params back to decide whether the result still applies to
			// this cell.
			task.setParams(installedApp);
			task.setSourceImageDPI(screenDPI);

			AssetsManager.getInstance().runIconTask(task);
		}
	}
}
