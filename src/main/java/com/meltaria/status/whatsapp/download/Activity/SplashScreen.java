/*
 * Runs first at launch. It subscribes to a push topic and then either registers the device once,
 * storing a flag in shared preferences, or starts the notification service. It opens any http or
 * https link passed as the "weburl" extra. It then fetches a list of apps on a background task and
 * shows it in a list view, where tapping a row opens that app's URL. The enter button moves on to
 * MainActivity.
 */
package com.meltaria.status.whatsapp.download.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltaria.status.whatsapp.download.Adapter.Categories_adapter;
import com.meltaria.status.whatsapp.download.Model.Categories_pojo;
import com.meltaria.status.whatsapp.download.R;
import com.meltaria.status.whatsapp.download.Utils.Constants;
import com.meltaria.status.whatsapp.download.Utils.JSONParser;
import com.meltaria.status.whatsapp.download.Utils.NotificationListener;
import com.firebase.client.Firebase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    Button btn_enter;
    TextView tv_pp;
    ListView lv_show;
    /**
     * Status of the last fetch, written by the background task and read in onPostExecute.
     */
    int responseCode;

    /**
     * Filled by the background task and then handed to the list adapter; row positions index into
     * it.
     */
    ArrayList<Categories_pojo> AppsList;
    Categories_adapter categories_adapter;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Firebase.setAndroidContext(this);
        FirebaseMessaging.getInstance().subscribeToTopic("NEWS");
        progress = new ProgressDialog(this);

        try {
            // On first launch registerDevice runs instead, so the notification service starts only
            // from the next launch onward.
            if (isRegistered()) {
                startService(new Intent(this, NotificationListener.class));
            } else {
                registerDevice();
            }

            // A launch carrying a "weburl" extra also opens that link, with the splash screen left
            // underneath.
            if (getIntent().getExtras() != null) {
                try {
                    String weburl = getIntent().getExtras().getString("weburl");
                    if (weburl != null) {
                        Uri webUri = Uri.parse(weburl);
                        String scheme = webUri.getScheme();
                        // Only http and https links are opened. getScheme returns null for a
                        // relative URI, and equalsIgnoreCase(null) is false, so those links are
                        // skipped.
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            Intent i = new Intent(Intent.ACTION_VIEW, webUri);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppsList = new ArrayList<>();
        lv_show = findViewById(R.id.lv_categories);
        try {

            // Runs the fetch off the main thread; the list stays empty until onPostExecute sets
            // the adapter.
            new GetAllApps().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_pp = findViewById(R.id.tv_pp);
        btn_enter = findViewById(R.id.btn_enter);
        btn_enter.setOnClickListener(view -> {
            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
            startActivity(intent);
            // finish removes the splash screen, so pressing back in MainActivity does not return
            // here.
            finish();
        });

        tv_pp.setOnClickListener(v -> {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://policy-pages.example/2017/06/privacy-policy.html"));
            startActivity(browserIntent);

        });

        lv_show.setOnItemClickListener((parent, view, position, id) -> {
            // Rows 0 through 12 open the URL of the item at that row; any later row does nothing.
            if (position == 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 2) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 3) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 4) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 5) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 6) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 7) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 8) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 9) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 10) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 11) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            } else if (position == 12) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppsList.get(position).categories_url)));
            }
        });
    }

    private class GetAllApps extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is dismissed only on a 200 response, in onPostExecute.
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser jsonParser = new JSONParser(getApplicationContext());
            try {


                // sendPostReq returns the status code as text in element 0 and the body in element
                // 1.
                String[] resultString = jsonParser.sendPostReq("http://apps-catalog.example/all_apps.php?");

                // If the request throws before this line, responseCode keeps its earlier value,
                // which starts at 0, and no adapter is set.
                responseCode = Integer.parseInt(resultString[0]);
                String response = resultString[1];

                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a "result" array of objects with app_name, app_url and app_images
                    // string fields. A missing field throws JSONException and ends the loop,
                    // keeping the items already added.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Categories_pojo app = new Categories_pojo();

                        JSONObject appObject = jsonArray.getJSONObject(i);

                        app.setCategories_name(appObject.getString("app_name"));
                        app.setCategories_url(appObject.getString("app_url"));
                        app.setCategories_images(appObject.getString("app_images"));

                        AppsList.add(app);
                    }


                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (responseCode == 200) {
                progress.dismiss();
                // Keeps the scroll position across the adapter swap.
                int listViewIndex = lv_show.getFirstVisiblePosition();
                categories_adapter = new Categories_adapter(getApplicationContext(), AppsList);
                lv_show.setAdapter(categories_adapter);
                lv_show.setSelection(listViewIndex);
                categories_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Check if user registered or not
     */
    private boolean isRegistered() {
        // Defaults to false when the flag was never written, so the first launch takes the
        // registration path.
        SharedPreferences pref = getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
        return pref.getBoolean(Constants.REGISTERED, false);
    }

    /**
     * Register to firebase server
     */
    private void registerDevice() {
        Firebase firebase = new Firebase(Constants.FIREBASE_APP);
        // push creates a child node with a generated unique key under the app's database root.
        Firebase id = firebase.push();

        // Store the value with 'msg' as key
        Map<String, String> values = new HashMap<>();
        values.put("msg", "none");
        // Writes a small map under the new key so the node holds data.
        id.setValue(values);

        // Saves the generated key and sets the registered flag so later launches skip registration
        // and start the service. apply writes asynchronously.
        getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE).edit()
                .putString(Constants.UNIQUE_ID, id.getKey()).putBoolean(Constants.REGISTERED, true).apply();
    }
}
