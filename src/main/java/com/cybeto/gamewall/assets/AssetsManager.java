package com.cybeto.gamewall.assets;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads the game wall's icons off the UI thread.
 */
public class AssetsManager {

	private static AssetsManager instance;

	/**
	 * Synchronized so two threads can't each create an instance.
	 */
	public static synchronized AssetsManager getInstance() {
		if (instance == null) {
			instance = new AssetsManager();
		}
		return instance;
	}

	/** Loads the task's icon in the background and hands it, or null, to the task on the UI thread. */
	public void runIconTask(final AssetsManagerSetBitmapTask task) {
		// Runs on the thread pool, so icons load in parallel rather than one after another.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return task.loadBitmap();
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				task.bitmapLoadedPost(bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
