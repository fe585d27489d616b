package com.cybeto.gamewall;

import android.content.Context;
import android.util.AttributeSet;

import com.cybeto.sdk.publisher.appoffer.AppOffer;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the games the player has not installed: the first few, and all of them once
 * loadMoreGames is called.
 */
public class GamesListView extends ConnectedView {
	static final int FIRST_GAMES = 4;

	private List<AppOffer> games = new ArrayList<AppOffer>();

	public GamesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Ignores the argument, so the list always has one column.
		super.setNumColumns(1);
	}

	@Override
	public void updateView(List<AppOffer> dataList) {
		// Keeps the whole list but shows at most FIRST_GAMES: six games show four, and three games
		// show all three.
		games = dataList;
		super.updateView(dataList.subList(0, Math.min(FIRST_GAMES, dataList.size())));
	}

	public void loadMoreGames() {
		// Called before any updateView, this shows the initial empty list.
		super.updateView(games);
	}
}
