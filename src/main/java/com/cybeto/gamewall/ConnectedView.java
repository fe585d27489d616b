/*
 * Lays out connected app offers as a grid of ConnectedItemView cells. init must run before
 * updateView, because init creates the adapter that updateView refills; each refill replaces the
 * whole content and sets the column count from resources. onMeasure measures the height without a
 * limit, so every row is laid out at once.
 */
package com.cybeto.gamewall;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.util.List;

public class ConnectedView extends GridView {
	private ArrayAdapter<AppOffer> adapter;

	public ConnectedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ConnectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConnectedView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Force the grid to have all of its items visible.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);

		// Integer.MAX_VALUE >> 7 is 16,777,215, which fits in the size bits of a MeasureSpec below
		// its two mode bits; with AT_MOST the grid takes the full height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void init(OnItemClickListener itemClickListener) {
		setOnItemClickListener(itemClickListener);

		// Resource id 0 is never used because getView inflates its own cells.
		adapter = new ArrayAdapter<AppOffer>(getContext(), 0) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ConnectedItemView itemView;
				if (convertView == null) {
					// A new cell is inflated only when GridView offers no recycled view to reuse.
					itemView = (ConnectedItemView)inflate(getContext(), R.layout.gamewall_grid_item, null);
					itemView.init();
				} else {
					itemView = (ConnectedItemView)convertView;
				}

				// Runs for both new and recycled cells; ConnectedItemView itself skips the work
				// when the offer object is unchanged.
				itemView.updateView(adapter.getItem(position));

				return itemView;
			}
		};
		setAdapter(adapter);
	}

	public void updateView(List<AppOffer> dataList) {
		// Notification is turned off so that clear and every add do not each trigger a refresh;
		// one notifyDataSetChanged at the end covers them all.
		adapter.setNotifyOnChange(false);
		adapter.clear();

		// The column count is stored as a string resource; a value that is not an integer throws
		// NumberFormatException.
		int numOfColumns = Integer.parseInt(getResources().getString(R.string.bee7_gamewall_grid_columns));
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setNumColumns(numOfColumns);
		}else {
			setNumColumns(numOfColumns);
		}

		// The adapter is already cleared at this point, so a null list throws NullPointerException
		// and leaves the grid empty.
		for (AppOffer installedApp : dataList) {
			adapter.add(installedApp);
		}
		adapter.notifyDataSetChanged();
	}
}
