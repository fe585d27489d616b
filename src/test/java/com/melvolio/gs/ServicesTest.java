/*
 * Checks that the loading, achievement and analytics request codes reach their services, read back
 * from the shown dialog, the started intent and the log lines the stubs write.
 */
package com.melvolio.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.analytics.Analytics;
import stub.games.GamesServices;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Messages logged under one tag, in logging order.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void loadingAchievementsAndAnalyticsReachTheirServices() {
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();

        // Code 7 shows a progress dialog that the player can cancel.
        PayService.iapRequest(7);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertTrue(shadowOf(loading).isCancelable());

        // Code 13 opens the achievements screen and code 105 is submitted as the score itself.
        PayService.iapRequest(13);
        assertEquals(GamesServices.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
        PayService.iapRequest(105);
        assertEquals(Arrays.asList("submitScore CgkIn4mj_IwPEAIQAg 105"), logs(GamesServices.TAG));

        // Codes 205 to 505, 21 and the upgrade request each log one event as name and value, in
        // call order.
        PayService.iapRequest(205);
        PayService.iapRequest(305);
        PayService.iapRequest(405);
        PayService.iapRequest(505);
        PayService.iapRequest(21);
        PayService.upgradeRequest("1.2");
        assertEquals(Arrays.asList("purchasedGold: 205", "purchasedGift: 305", "gameStage: 405", "itemUsed: 505",
                "payment: 21", "upgrade: 1.2"), logs(Analytics.TAG));
    }
}
