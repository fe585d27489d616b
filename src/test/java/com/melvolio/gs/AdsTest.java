/*
 * Checks the ad path against a local ad server and the two banners: a loading-ads request shows
 * the served ad's text in a dialog and reports one impression, an inventory without ads yields an
 * empty reply, and the banner codes add and remove each banner. The ad request runs on real
 * threads, so the test polls and idles the main looper instead of expecting an immediate result.
 */
package com.melvolio.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.ads.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    // The port that surefire's http.proxyPort names.
    static final int PROXY_PORT = 18089;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private godsent activity;
    private AdServer server;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(godsent.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round so work the
     * background threads post to it runs; fails once the deadline passes.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadingAdShowsTheServedAdAndCallsItsImpression() throws Exception {
        server = new AdServer(PROXY_PORT, new File("stubs/stub/ads/inventory.json"));

        // Code 1 is the loading-ads request; its dialog and impression arrive from other threads.
        PayService.iapRequest(1);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Castle Rush: build your castle, hold the gate!", dialog.getItems()[0].toString());
        waitFor(() -> server.getImpressionCount() == 1);
    }

    @Test
    public void replyWithoutAdsGivesNoResult() throws Exception {
        File inventory = tmp.newFile("empty.json");
        Files.write(inventory.toPath(), "{}".getBytes());
        server = new AdServer(PROXY_PORT, inventory);

        // With an inventory of {} getAds returns an empty string, which showAds drops because it
        // lacks the 1|| prefix.
        String reply = new ServerUtilities().getAds(activity, "loading");

        assertEquals("", reply);
    }

    @Test
    public void bannersShowAndClose() {
        // Codes 18 and 19 show and close the plain banner, 16 and 17 the 360 banner; the requests
        // come from the main thread, where runOnUiThread runs at once, so the parent can be
        // checked straight after.
        PayService.iapRequest(18);
        assertNotNull(godsent.banner.getParent());
        PayService.iapRequest(19);
        assertNull(godsent.banner.getParent());

        PayService.iapRequest(16);
        assertNotNull(godsent.banner360.getParent());
        PayService.iapRequest(17);
        assertNull(godsent.banner360.getParent());
    }
}
