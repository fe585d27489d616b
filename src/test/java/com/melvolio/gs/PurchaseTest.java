/*
 * Checks how PayService answers the game, read back from the lines ShadowPayService logs under its
 * tag: unpaid and paid purchases, the SKU chosen for a code, the result methods with a pending
 * code, and the connection check. lastNative gives the newest such line, or null when there is
 * none.
 */
package com.melvolio.gs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.game.ShadowPayService;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private godsent activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(godsent.class).setup().get();
    }

    static String lastNative() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ShadowPayService.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void unpaidPurchaseOfCode22IsCancelled() {
        // With billing unpaid, code 22 selects item002 and the purchase ends cancelled with the
        // same code.
        PayService.iapRequest(22);

        assertEquals("com.melvolio.tokdalang.item002", PayService.ITEM_SKU);
        assertEquals("CanclePay 22", lastNative());
    }

    @Test
    public void paidPurchaseReportsTheCode() {
        // setPaidForTest makes the billing helper report a paid purchase, so code 45 comes back as
        // GetPay 45.
        godsent.mHelper.setPaidForTest(true);

        PayService.iapRequest(45);

        assertEquals("GetPay 45", lastNative());
    }

    @Test
    public void skuTableKeepsItsOddRows() {
        // Codes 32 and 42 both select item009, and 11 selects item001.
        PayService.iapRequest(32);
        assertEquals("com.melvolio.tokdalang.item009", PayService.ITEM_SKU);
        PayService.iapRequest(42);
        assertEquals("com.melvolio.tokdalang.item009", PayService.ITEM_SKU);
        PayService.iapRequest(11);
        assertEquals("com.melvolio.tokdalang.item001", PayService.ITEM_SKU);
    }

    @Test
    public void resultsReachTheGameWithThePendingCode() {
        PayService.iapRequest(11);
        // After request 11, resultFail(5) reports the pending 11, while resultFail(0) reports 0.
        PayService.resultFail(5);
        assertEquals("CanclePay 11", lastNative());
        PayService.resultFail(0);
        assertEquals("CanclePay 0", lastNative());
        // The name message depends on the pending request: before code 32 it is
        // GetGooglePlayername, after it SetGooglePlayername, which resultthumbnail also uses.
        PayService.resultlogingoogle("kim");
        assertEquals("GetGooglePlayername kim", lastNative());
        PayService.iapRequest(32);
        PayService.resultlogingoogle("lee");
        assertEquals("SetGooglePlayername lee", lastNative());
        PayService.resultthumbnail("http://thumb");
        assertEquals("SetGooglePlayername http://thumb", lastNative());
        PayService.resultSuccessBee7(30);
        assertEquals("GetPayBee7 30", lastNative());
    }

    @Test
    public void connectionCheckAnswersEachWay() {
        PayService.iapRequest(4);
        assertEquals("GetPay 4", lastNative());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes code 6 fail with its own code, where code 4 had
        // succeeded.
        shadowOf(manager).setActiveNetworkInfo(null);
        PayService.iapRequest(6);
        assertEquals("CanclePay 6", lastNative());
    }
}
