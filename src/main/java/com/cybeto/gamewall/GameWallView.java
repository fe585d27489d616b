package com.cybeto.gamewall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Root of the game wall's layout: a scroll view holding the list of games to install and the grid
 * of connected games.
 */
public class GameWallView extends LinearLayout {

	private ScrollView gamesScrollView;
	private GamesListView gamesListView;
	private ConnectedView gamesGridView;

	public GameWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The children exist only after inflation; until then the getters return null.
		gamesScrollView = findViewById(R.id.gamewallGamesScrollView);
		gamesListView = findViewById(R.id.gamewallGamesList);
		gamesGridView = findViewById(R.id.gamewallGamesGrid);
	}

	/**
	 * Call only after inflation, or gamesListView is still null.
	 */
	public void init(AdapterView.OnItemClickListener itemClickListener) {
		gamesListView.init(itemClickListener);
		gamesGridView.init(itemClickListener);
	}

	public ScrollView getGamesScrollView() {
		return gamesScrollView;
	}

	public GamesListView getGamesListView() {
		return gamesListView;
	}

	public ConnectedView getGamesGridView() {
		return gamesGridView;
	}
}
