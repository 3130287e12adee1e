/*
 * Builds an activity window plus a shown dialog, registers views through session, and checks what
 * c reports about their window roots. Of the five sessions, two sit on the screen, one on the
 * dialog, one on the screen but set to GONE, and one in a frame never attached to a window. The
 * test expects each root listed once, the detached frame left out, and roots in ascending z,
 * dialog (z 1) before activity (z 5), then the same two roots handed one at a time to the
 * callback.
 */
package com.iab.omid.library.applovin.c;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class cTest {

    private static View session(FrameLayout parent) {
        View view = new TextView(parent.getContext());
        parent.addView(view);
        com.iab.omid.library.applovin.b.a.a().add(new com.iab.omid.library.applovin.adsession.a(view));
        return view;
    }

    @Test
    public void listsEachShownRootOnceByZOrderAndHandsThemToTheVisitor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        Dialog dialog = new Dialog(activity);
        FrameLayout popup = new FrameLayout(activity);
        dialog.setContentView(popup);
        dialog.show();
        // Lets the dialog's window attach before sessions are added, so popup has a real root
        // view.
        ShadowLooper.idleMainLooper();
        session(screen);
        session(screen);
        session(popup);
        session(screen).setVisibility(View.GONE);
        session(new FrameLayout(activity));
        // getRootView climbs to each window's top view, the values the list is compared with.
        View activityRoot = screen.getRootView();
        View dialogRoot = popup.getRootView();
        activityRoot.setZ(5);
        dialogRoot.setZ(1);

        a delegate = new c(null);
        // walker is built around delegate, which is why delegate shows up as the second argument
        // of a visit.
        c walker = new c(delegate);
        assertEquals(Arrays.asList(dialogRoot, activityRoot), walker.a());

        ArrayList<Object[]> visits = new ArrayList<>();
        JSONObject state = new JSONObject();
        // The callback records its four arguments per call so each visit can be checked
        // afterwards.
        walker.a(null, state, (view, child, json, childFlag) -> visits.add(new Object[]{view, child, json, childFlag}), false, true);
        assertEquals(2, visits.size());
        assertEquals(dialogRoot, visits.get(0)[0]);
        // The activity root comes second with the delegate, the given JSON object and a true flag.
        assertEquals(Arrays.asList(activityRoot, delegate, state, true), Arrays.asList(visits.get(1)));
    }
}
