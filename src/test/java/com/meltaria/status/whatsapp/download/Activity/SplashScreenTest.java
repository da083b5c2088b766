/*
 * Robolectric tests of SplashScreen. They cover the app list filled from the catalog that
 * CatalogServer serves, the dialog that closes once the list arrives, which rows and launch links
 * start a view intent, the privacy link and the enter button, and registration with Firebase on
 * first start followed by NotificationListener on later starts. Results from background work are
 * posted to the main thread, so tests that wait for them use waitUntil, which runs main-looper
 * tasks while it polls.
 */
package com.meltaria.status.whatsapp.download.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltaria.status.whatsapp.download.R;
import com.meltaria.status.whatsapp.download.Utils.Constants;
import com.meltaria.status.whatsapp.download.Utils.NotificationListener;
import com.sun.net.httpserver.HttpServer;

import catalog.CatalogServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Kept so stopServer can shut the server down after each test; tests that start no server
     * leave it null.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Idles the main looper until done, for at most the given time; tells whether done came. */
    public static boolean waitUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Checks about every 50 ms, so a 5000 ms limit gives roughly 100 checks. Idling the main
        // looper first lets results posted by background work run before done is tested.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private SplashScreen start(Intent intent) {
        // setup runs create, start, resume and visible in order, so whatever onCreate starts is
        // already under way when this returns.
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    private SplashScreen startWithCatalog() throws InterruptedException {
        SplashScreen splash = start(null);
        ListView list = splash.findViewById(R.id.lv_categories);
        // The wait's result is ignored and callers check the list afterwards. A catalog that never
        // arrives leaves the adapter null, which the no-catalog test relies on.
        waitUntil(() -> list.getAdapter() != null, 5000);
        return splash;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through the adapter's getView with no recycled view, so the name is
            // read as it would be shown.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_app);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void catalogFillsTheListAndClosesTheDialog() throws Exception {
        server = CatalogServer.start(Paths.get("stubs/server/apps.tsv"));
        SplashScreen splash = startWithCatalog();

        // The expected names and their order follow the lines of the apps.tsv data file.
        assertEquals(List.of("Notes", "Weather", "Calculator", "Flashlight"), rows(splash.findViewById(R.id.lv_categories)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noCatalogKeepsTheDialogAndAnEmptyList() throws Exception {
        // Starting the server and stopping it at once leaves the proxy settings pointing at a port
        // where nothing listens, so the catalog request fails. The field server stays null, so
        // stopServer has nothing to stop.
        CatalogServer.start(Paths.get("stubs/server/apps.tsv")).stop(0);
        SplashScreen splash = startWithCatalog();

        assertNull(((ListView) splash.findViewById(R.id.lv_categories)).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsUpTo12OpenTheirApp() throws Exception {
        Path data = Files.createTempFile("apps", ".tsv");
        StringBuilder apps = new StringBuilder();
        // Writes fourteen lines, App 0 to App 13, each holding a name, a page url and an image url
        // separated by tabs.
        for (int i = 0; i < 14; i++) {
            apps.append("App " + i + "\thttps://apps.example/" + i + "\thttp://apps.example/" + i + ".png\n");
        }
        Files.writeString(data, apps);
        server = CatalogServer.start(data);
        SplashScreen splash = startWithCatalog();
        ListView list = splash.findViewById(R.id.lv_categories);

        // Tests the edge of the rule: position 12, the thirteenth row, must start a view intent on
        // its own url, while position 13 must start nothing.
        list.performItemClick(null, 12, 12);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/12", open.getDataString());
        list.performItemClick(null, 13, 13);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchLinkOpensOnlyHttpAndHttps() throws Exception {
        // Each launch carries the url in the weburl extra. Only the https url may be opened; the
        // ftp and javascript urls must start no activity.
        for (String url : new String[]{"https://news.example/a", "ftp://news.example/a", "javascript:alert(1)"}) {
            Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("weburl", url);
            Intent opened = shadowOf(start(launch)).getNextStartedActivity();
            assertEquals(url.startsWith("https") ? url : null, opened == null ? null : opened.getDataString());
        }
    }

    @Test
    public void privacyPolicyAndEnter() throws Exception {
        SplashScreen splash = start(null);

        // The privacy text must open the policy page, and enter must start MainActivity and finish
        // the splash screen.
        splash.findViewById(R.id.tv_pp).performClick();
        assertEquals("http://policy-pages.example/2017/06/privacy-policy.html", shadowOf(splash).getNextStartedActivity().getDataString());
        splash.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartRegistersAndSecondStartsTheListener() throws Exception {
        // The topics set lives in a singleton, so clearing it keeps subscriptions from earlier
        // tests from making this one pass.
        FirebaseMessaging.getInstance().topics.clear();
        Application app = RuntimeEnvironment.getApplication();
        start(null);

        assertTrue(FirebaseMessaging.getInstance().topics.contains("NEWS"));
        // A first start subscribes to NEWS and stores the registered flag and an id, but starts no
        // service.
        assertNull(shadowOf(app).getNextStartedService());
        SharedPreferences pref = app.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        assertTrue(pref.getBoolean(Constants.REGISTERED, false));
        String key = pref.getString(Constants.UNIQUE_ID, null);
        Object[] msg = new Object[1];
        // Reads the msg child once from Firebase. Registration must have written "none" there, the
        // value the listener ignores.
        new Firebase(Constants.FIREBASE_APP).child(key).child("msg").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                msg[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        // msg[0] is an array cell so the anonymous listener can set it. The wait ends as soon as
        // any value arrives.
        waitUntil(() -> msg[0] != null, 5000);
        assertEquals("none", msg[0]);

        // The second start finds the registered flag, starts NotificationListener and keeps the
        // same id.
        start(null);
        assertEquals(NotificationListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(key, pref.getString(Constants.UNIQUE_ID, null));
    }

    @Test
    public void listenerPostsEachMessageButNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start registers the device, and the second queues the listener service whose
        // intent is taken below.
        start(null);
        start(null);
        String key = app.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE).getString(Constants.UNIQUE_ID, null);
        // Builds and runs the queued service, so its onCreate attaches the Firebase listener to
        // the stored id.
        Robolectric.buildService(NotificationListener.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // While the stored msg is "none", no notification may appear for a full second.
        assertFalse(waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 1000));
        // Writing a message to the device's child must post a notification whose text is that
        // message and whose tap intent opens SplashScreen.
        new Firebase(Constants.FIREBASE_APP).child(key).child("msg").setValue("Hello");
        assertTrue(waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 5000));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
    }
}
