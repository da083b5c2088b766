/*
 * Runs SplashScreen against CatalogServer serving the apps.tsv data file and waits up to ten
 * seconds for the list to get an adapter. It then prints each row's name and url, followed by the
 * enter button's text. It asserts nothing and leaves the server it starts running; the printed
 * output is what it gives.
 */
package com.meltaria.status.whatsapp.download.Activity;

import static com.meltaria.status.whatsapp.download.Activity.SplashScreenTest.waitUntil;

import android.widget.Button;
import android.widget.ListView;

import catalog.CatalogServer;

import com.meltaria.status.whatsapp.download.Model.Categories_pojo;
import com.meltaria.status.whatsapp.download.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/** The README's start: the launcher's SplashScreen on the catalog stub, printing what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer.start(Paths.get("stubs/server/apps.tsv"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ListView list = splash.findViewById(R.id.lv_categories);
        // If no adapter arrives in time, the null check in the loop condition skips the rows and
        // only the button text is printed.
        waitUntil(() -> list.getAdapter() != null, 10000);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Categories_pojo app = (Categories_pojo) list.getAdapter().getItem(i);
            // Reads the item's fields directly, not through the row view, and prints lines such as
            // "row 0: Notes" followed by that app's url.
            System.out.println("row " + i + ": " + app.categories_name + "  " + app.categories_url);
        }
        System.out.println("[" + ((Button) splash.findViewById(R.id.btn_enter)).getText() + "]");
    }
}
