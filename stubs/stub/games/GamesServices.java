package stub.games;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google Play games services, a sign-in service that is not rebuilt here. Scores are
 * only logged under {@link #TAG}; the achievements screen is named by an intent that nothing on
 * this machine answers.
 */
public final class GamesServices {
    public static final String TAG = "GamesServices";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "stub.games.SHOW_ACHIEVEMENTS";

    private GamesServices() {
    }

    public static void submitScore(String leaderboardId, long score) {
        Log.i(TAG, "submitScore " + leaderboardId + " " + score);
    }

    public static Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
