/*
 * Checks that the activity starts, records itself in activity2, and that request code 14 puts the
 * game wall on screen.
 */
package com.melvolio.gs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cybeto.gamewall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void godsentStartsAndCode14PutsTheGameWallOverTheGame() {
        godsent activity = Robolectric.buildActivity(godsent.class).setup().get();
        assertSame(activity, godsent.activity2);

        PayService.iapRequest(14);

        assertTrue(activity.findViewById(R.id.gamewallView).isShown());
    }
}
