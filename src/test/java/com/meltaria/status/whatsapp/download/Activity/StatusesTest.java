/*
 * Robolectric tests of MainActivity's two status grids and of SingleItemActivity, the viewer a
 * grid tap opens. Before each test the status folder is emptied and given two pictures, two videos
 * and a text file, and then MainActivity is set up, so each fragment's onResume lists the folder.
 * The helpers find a tab's grid through the fragment manager and build the viewer from the intent
 * a grid click starts. The tests cover listing, paging with wrap-around, delete, share, the
 * slideshow timer, ads and leaving the viewer.
 */
package com.meltaria.status.whatsapp.download.Activity;

import static com.meltaria.status.whatsapp.download.Activity.SplashScreenTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.meltaria.status.whatsapp.download.Fragment.PicturesFragment;
import com.meltaria.status.whatsapp.download.Fragment.VideosFragment;
import com.meltaria.status.whatsapp.download.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusesTest {
    /**
     * The same folder path the fragments list, so the files created here are exactly what the
     * grids show.
     */
    private final File dir = new File(WhatsupPath.status);
    private ActivityController<MainActivity> main;
    /**
     * Kept so the slideshow test can take the viewer through pause, stop and destroy.
     */
    private ActivityController<SingleItemActivity> viewerController;

    @Before
    public void openMainWithStatuses() throws Exception {
        dir.mkdirs();
        // Deleting leftovers keeps files from an earlier test out of the counts.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // e.txt matches neither kind, so each tab should list exactly two files.
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", "d.mp4", "e.txt"}) {
            new File(dir, name).createNewFile();
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private GridView grid(int tab) {
        // Index 0 is taken as the pictures tab and index 1 as the videos tab.
        return (GridView) main.get().getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private SingleItemActivity open(int tab, int position) {
        grid(tab).performItemClick(null, position, position);
        // The viewer is built from the intent the grid click started, so it gets the same ctab and
        // sposition extras.
        viewerController = Robolectric.buildActivity(SingleItemActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        return viewerController.get();
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        // Sorted because listFiles gives no set order, so the assertions compare only the names.
        names.sort(null);
        return names;
    }

    private static void click(SingleItemActivity viewer, int button) {
        viewer.findViewById(button).performClick();
        // Idling runs anything the click posted to the main looper, such as a page change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListTheirKindAndOpenTheTappedFile() {
        assertEquals(List.of("a.jpg", "b.png"), names(PicturesFragment.picturesArrayList));
        assertEquals(List.of("c.mp4", "d.mp4"), names(VideosFragment.picturesArrayList));
        assertEquals(2, grid(0).getAdapter().getCount());
        assertEquals(2, grid(1).getAdapter().getCount());

        grid(0).performItemClick(null, 1, 1);
        Intent picture = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("Pictures", picture.getStringExtra("ctab"));
        // The second cell sends its position as the text "1".
        assertEquals("1", picture.getStringExtra("sposition"));
        grid(1).performItemClick(null, 0, 0);
        assertEquals("Videos", shadowOf(main.get()).getNextStartedActivity().getStringExtra("ctab"));
    }

    @Test
    public void missingFolderShowsEmptyGrids() {
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // With the folder gone, listFiles returns null and both grids get empty adapters.
        dir.delete();
        main = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(0, grid(0).getAdapter().getCount());
        assertEquals(0, grid(1).getAdapter().getCount());
    }

    @Test
    public void viewerOpensOnTheTappedFileAndWrapsBothWays() {
        SingleItemActivity viewer = open(0, 1);
        ViewPager pager = viewer.findViewById(R.id.myviewpager);

        assertEquals("Pictures", ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        // Opened on position 1, the viewer starts on page 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        // From page 1, next wraps to 0 and then goes to 1; prev goes to 0 and then wraps back to
        // 1.
        int[] buttons = {R.id.imgbtnnext, R.id.imgbtnnext, R.id.imgbtnprev, R.id.imgbtnprev};
        int[] pages = {0, 1, 0, 1};
        for (int i = 0; i < buttons.length; i++) {
            click(viewer, buttons[i]);
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        SingleItemActivity viewer = open(0, 1);
        File shown = new File(PicturesFragment.picturesArrayList.get(1));

        click(viewer, R.id.imgbtndelete);
        // The negative button must leave both the file and the viewer as they are; only the
        // positive one deletes the file, shows a toast and finishes the viewer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown.exists());
        assertFalse(viewer.isFinishing());

        click(viewer, R.id.imgbtndelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the toast and the finish that follow the click take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        assertEquals("Deleted...", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        // Pausing and resuming MainActivity runs onResume again, which lists the folder anew, so
        // the grid drops to one cell and the static list loses the deleted path.
        main.pause().resume();
        assertEquals(1, grid(0).getAdapter().getCount());
        assertFalse(PicturesFragment.picturesArrayList.contains(shown.getPath()));
    }

    @Test
    public void shareSendsTheShownFileWithTheTabsType() {
        // The share type follows the tab: image for pictures and video for videos.
        String[] types = {"image/*", "video/*"};
        List<List<String>> tabs = List.of(PicturesFragment.picturesArrayList, VideosFragment.picturesArrayList);
        for (int tab = 0; tab < 2; tab++) {
            SingleItemActivity viewer = open(tab, 1);
            click(viewer, R.id.imgbtnShare);
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            // The send intent sits inside the chooser's EXTRA_INTENT, and its stream must be the
            // file at the shown position.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[tab], send.getType());
            assertEquals(Uri.fromFile(new File(tabs.get(tab).get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void playShowsTheCurrentPageThenMovesEveryTwoSeconds() throws Exception {
        SingleItemActivity viewer = open(0, 1);
        ViewPager pager = viewer.findViewById(R.id.myviewpager);

        click(viewer, R.id.imgbtnplay);
        // The page must stay on 1 for three seconds, reach 0 within the next three and return to 1
        // within three more.
        assertFalse(waitUntil(() -> pager.getCurrentItem() != 1, 3000));
        assertTrue(waitUntil(() -> pager.getCurrentItem() == 0, 3000));
        assertTrue(waitUntil(() -> pager.getCurrentItem() == 1, 3000));

        // A second tap restarts the slideshow, and leaving the screen stops it.
        click(viewer, R.id.imgbtnplay);
        assertFalse(waitUntil(() -> pager.getCurrentItem() != 1, 3000));
        // Pause, stop and destroy in that order match leaving the screen, and the wait that
        // follows must time out with the page still on 1.
        viewerController.pause().stop().destroy();
        assertFalse(waitUntil(() -> pager.getCurrentItem() != 1, 2000));
    }

    @Test
    public void bannerLoadsAndAButtonShowsTheLoadedInterstitial() {
        SingleItemActivity viewer = open(0, 0);

        // Both ads report loaded once the viewer is set up. A tap on next shows the interstitial,
        // after which it no longer reports loaded.
        assertTrue(((AdView) viewer.findViewById(R.id.adView)).isLoaded());
        assertTrue(viewer.mInterstitialAd.isLoaded());
        click(viewer, R.id.imgbtnnext);
        assertFalse(viewer.mInterstitialAd.isLoaded());
    }

    @Test
    public void upAndBackCloseTheViewer() {
        SingleItemActivity viewer = open(0, 0);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // The toolbar's up control is one of its ImageButton children, so clicking every
        // ImageButton child presses up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(viewer.isFinishing());

        viewer = open(0, 0);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
