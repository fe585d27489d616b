/*
 * Drives the game wall through the real activity under Robolectric. Offers are set straight on the
 * publisher's model, the wall is opened with request codes 10, 14 and 15, and the tests check what
 * the list and grid hold, closing by button and by back, the report when the model empties, the
 * start of a tapped offer, a claim paid once, and how icon loads land in a grid cell. Offers come
 * from GameWall.generateTestData, with single methods changed through dynamic proxies.
 */
package com.cybeto.gamewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cybeto.sdk.publisher.Publisher;
import com.cybeto.sdk.publisher.appoffer.AppOffer;
import com.melvolio.gs.PayService;
import com.melvolio.gs.godsent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.game.ShadowPayService;

@RunWith(RobolectricTestRunner.class)
public class GameWallTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The offer with one of its methods answering the given value. */
    static AppOffer override(final AppOffer offer, final String method, final Object value) {
        // A dynamic proxy answers the named method with the fixed value and passes every other
        // call to the wrapped offer; it matches by name alone, so every overload of that method is
        // replaced.
        return (AppOffer) Proxy.newProxyInstance(AppOffer.class.getClassLoader(), new Class<?>[] { AppOffer.class },
                (proxy, m, args) -> m.getName().equals(method) ? value : m.invoke(offer, args));
    }

    /** Six offers to install and, when asked, two connected ones. */
    static List<AppOffer> offers(boolean withConnected) {
        // Of eight generated offers, ids 0 to 5 stay as they are and 6 and 7 report CONNECTED,
        // giving eight offers with connected games and six without.
        List<AppOffer> all = GameWall.generateTestData(8, false);
        List<AppOffer> offers = new ArrayList<AppOffer>(all.subList(0, 6));
        if (withConnected) {
            for (AppOffer offer : all.subList(6, 8)) {
                offers.add(override(offer, "getState", AppOffer.State.CONNECTED));
            }
        }
        return offers;
    }

    static View wallView(godsent activity) {
        return activity.findViewById(R.id.gamewallView);
    }

    @Test
    public void wallHoldsOffersAndHidesOnCloseAndBack() {
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();
        // The wall's model is filled through the static field before the wall is shown.
        godsent.gameWall.mPublisher.getAppOffersModel().setAppOffers(offers(true));

        PayService.iapRequest(10);
        GameWallView view = (GameWallView) wallView(activity);
        // With connected games present the list is cut to FIRST_GAMES, 4 of the 6, while the grid
        // holds the 2 connected offers.
        assertEquals(GamesListView.FIRST_GAMES, view.getGamesListView().getCount());
        assertEquals("appOffer.id.0", ((AppOffer) view.getGamesListView().getItemAtPosition(0)).getId());
        assertEquals(2, view.getGamesGridView().getCount());

        view.findViewById(R.id.gamewallHeaderButtonClose).performClick();
        // Closing takes the wall's view out of the activity; the checks below still read the same
        // view object, so they expect the reopened wall to reuse it.
        assertNull(wallView(activity));

        // Without connected games the list shows all the games to install.
        godsent.gameWall.mPublisher.getAppOffersModel().setAppOffers(offers(false));
        PayService.iapRequest(15);
        assertEquals(6, view.getGamesListView().getCount());
        assertEquals(0, view.getGamesGridView().getCount());

        // Back is taken once while the wall is open, refused once it is closed, and then the
        // activity's own back finishes it.
        assertTrue(godsent.gameWall.onBackPressed());
        assertNull(wallView(activity));
        assertFalse(godsent.gameWall.onBackPressed());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptiedModelReportsUnavailableAndClosesTheWall() {
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();
        final List<Boolean> availability = new ArrayList<Boolean>();
        GameWall wall = new GameWall(activity, available -> availability.add(available), null, "", "", false);
        wall.mPublisher.getAppOffersModel().setAppOffers(offers(true));
        wall.show();
        assertNotNull(wallView(activity));

        wall.mPublisher.getAppOffersModel().setAppOffers(Collections.<AppOffer>emptyList());

        // Emptying the model while the wall is open must give exactly one report, false, and
        // remove the wall's view.
        assertEquals(Collections.singletonList(false), availability);
        assertNull(wallView(activity));
    }

    @Test
    public void tappedOfferIsStarted() {
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();
        godsent.gameWall.mPublisher.getAppOffersModel().setAppOffers(offers(true));
        PayService.iapRequest(14);

        GamesListView list = ((GameWallView) wallView(activity)).getGamesListView();
        // Position 1 holds the offer with id appOffer.id.1, whose market URL must be the started
        // intent's data.
        list.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=appOffer.id.1", started.getDataString());
    }

    @Test
    public void claimInTheLaunchingIntentIsPaidOnceOnResume() {
        // The claim rides on the launching intent; after setup, pause and resume there must be a
        // single GetPayBee7 line with 50, so a resume does not pay it again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), godsent.class)
                .putExtra(Publisher.EXTRA_CLAIM_DATA, "{\"amount\":50}");

        Robolectric.buildActivity(godsent.class, intent).setup().pause().resume();

        List<String> natives = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowPayService.TAG)) {
            natives.add(item.msg);
        }
        assertEquals(Collections.singletonList("GetPayBee7 50"), natives);
    }

    static Bitmap iconBitmap(ConnectedItemView cell) {
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.gamewallGamesGridItemIcon)).getDrawable()).getBitmap();
    }

    @Test
    public void iconLoadsShowBitmapsKeepTheSpinnerOnFailureAndSkipStaleOffers() throws Exception {
        final List<Runnable> loads = new ArrayList<Runnable>();
        // Icon loads are queued instead of run, so the test sets their order: load 0 is the stale
        // offer's, 1 the shown one's, 2 the missing file's.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();
        ConnectedItemView cell = (ConnectedItemView) LayoutInflater.from(activity).inflate(R.layout.gamewall_grid_item, null);
        View spinner = cell.findViewById(R.id.gamewallGamesGridItemSpinner);
        File png = tmp.newFile("icon.png");
        // An 8 by 8 PNG in a temporary file serves as the icon; the missing offer points at a file
        // never created, so its load fails and yields null.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        URL icon = png.toURI().toURL();
        List<AppOffer> offers = GameWall.generateTestData(3, false);
        AppOffer stale = override(offers.get(0), "getIconUrl", icon);
        AppOffer shown = override(offers.get(1), "getIconUrl", icon);
        AppOffer missing = override(offers.get(2), "getIconUrl", new File(tmp.getRoot(), "none.png").toURI().toURL());

        cell.updateView(stale);
        cell.updateView(shown);
        // Idling the main looper after the load runs onPostExecute, which puts the bitmap in the
        // cell and hides the spinner.
        loads.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shownBitmap = iconBitmap(cell);
        assertNotNull(shownBitmap);
        assertEquals(View.GONE, spinner.getVisibility());

        // The stale offer's load finishing later must leave the shown bitmap in place.
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shownBitmap, iconBitmap(cell));

        cell.updateView(missing);
        loads.get(2).run();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed load the cell shows no bitmap and its spinner is visible.
        assertNull(iconBitmap(cell));
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }
}
