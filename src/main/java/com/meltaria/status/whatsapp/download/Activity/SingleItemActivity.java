/*
 * Shows the pictures or videos of one tab full screen in a swipeable pager, starting at the
 * position passed in the intent. The file paths come from a static list on the matching fragment,
 * and that list's size at creation fixes the page count. Toolbar buttons step back and forward
 * with wrap-around, delete or share the current file, or run a timed slideshow. Each button first
 * shows an interstitial ad if one has loaded. The Timer posts slideshow steps through a Handler so
 * page changes run on the main thread, and onDestroy cancels it.
 */
package com.meltaria.status.whatsapp.download.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.meltaria.status.whatsapp.download.Fragment.PicturesFragment;
import com.meltaria.status.whatsapp.download.Fragment.VideosFragment;
import com.meltaria.status.whatsapp.download.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SingleItemActivity extends AppCompatActivity {


    ViewPager viewPager;

    MyStatusPagerAdapter myPagerAdapter;
    Toolbar toolbar;
    TextView toolbar_title;

    /**
     * Tab name from the "ctab" extra. Only "Pictures" and "Videos" pick a list, set a title and
     * build page content.
     */
    String stab;


    /**
     * cnt is the page count taken from the list size at creation; srno is the page to open first.
     */
    int cnt, srno;
    ArrayList<String> thumbArrayList = new ArrayList<>();
    private AdView mAdView;
    /**
     * Current page, shared by the button handlers and the slideshow runnable, which also advances
     * it.
     */
    int currpos;
    /**
     * Kept so that a new play tap or onDestroy can cancel the running slideshow.
     */
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleitem_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        mAdView = findViewById(R.id.adView);
        // ads() creates mInterstitialAd, which every button handler and onBackPressed read.
        ads();

        Intent i = getIntent();
        stab = i.getStringExtra("ctab");
        // The position arrives as a string extra and is parsed here, so a missing or non-numeric
        // value throws.
        srno =  Integer.parseInt(i.getStringExtra("sposition"));

        if (stab.equals("Pictures")) {
            toolbar_title.setText("Pictures");
            // Shares the fragment's static list, so the pages show whatever it holds at this
            // point.
            thumbArrayList = PicturesFragment.picturesArrayList;
            cnt = thumbArrayList.size();
        }
        if (stab.equals("Videos")) {
            toolbar_title.setText("Videos");
            thumbArrayList = VideosFragment.picturesArrayList;
            cnt = thumbArrayList.size();
        }

        viewPager = findViewById(R.id.myviewpager);
        myPagerAdapter = new MyStatusPagerAdapter(SingleItemActivity.this);
        // The adapter reads cnt when it is constructed, so cnt must be set before this line.
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(srno);

        ImageButton imgbtnprev = findViewById(R.id.imgbtnprev);
        imgbtnprev.setOnClickListener(v -> {
            showInterstitial();

            currpos = viewPager.getCurrentItem();

            // From the first page, prev wraps to the last: with cnt 5, page 0 goes to page 4.
            if (currpos == 0) {
                viewPager.setCurrentItem(cnt - 1);
            } else {
                viewPager.setCurrentItem(currpos - 1);
            }
        });

        ImageButton imgbtnnext = findViewById(R.id.imgbtnnext);
        imgbtnnext.setOnClickListener(v -> {
            showInterstitial();

            currpos = viewPager.getCurrentItem();

            if (currpos == cnt - 1) {
                // On the last page cnt - currpos - 1 is 0, so next wraps to the first: with cnt 5
                // and currpos 4 it goes to page 0.
                viewPager.setCurrentItem(cnt - currpos - 1);
            } else {
                viewPager.setCurrentItem(currpos + 1);
            }
        });

        ImageButton imgbtndelete = findViewById(R.id.imgbtndelete);
        imgbtndelete.setOnClickListener(v -> {
            showInterstitial();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SingleItemActivity.this);
            alertDialog.setTitle("Confirm Delete...");
            alertDialog.setMessage("Are you sure you want delete this?");

            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                // Reads the page at the moment YES is tapped, not when the dialog opened.
                currpos = viewPager.getCurrentItem();
                File file = new File(thumbArrayList.get(currpos));
                if (file.exists()) {
                    // The activity finishes only when the file existed and was removed. Otherwise
                    // the dialog closes with no message.
                    if (file.delete()) {
                        Toast.makeText(getApplicationContext(), "Deleted...", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            });

            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.cancel());
            alertDialog.show();

        });

        ImageButton imgbtnShare = findViewById(R.id.imgbtnShare);
        imgbtnShare.setOnClickListener(v -> {
            showInterstitial();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            // Sets the MIME type from the tab so the chooser offers apps that accept images or
            // videos.
            if (stab.equals("Pictures")) {
                intent.setType("image/*");
            }

            if (stab.equals("Videos")) {
                intent.setType("video/*");
            }

            currpos = viewPager.getCurrentItem();
            File f = new File(thumbArrayList.get(currpos));
            // Shares a file-scheme URI built from the path of the page on screen.
            Uri uri = Uri.fromFile(f);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share using"));
        });

        ImageButton imgbtnplay = findViewById(R.id.imgbtnplay);
        imgbtnplay.setOnClickListener(v -> {
            showInterstitial();
            // The slideshow starts from the page on screen.
            currpos = viewPager.getCurrentItem();

            Handler handler = new Handler();
            final Runnable update = () -> {
                // Wraps after the last page: once currpos passes cnt - 1 it equals cnt and resets
                // to 0.
                if (currpos == cnt) {
                    currpos = 0;
                }
                viewPager.setCurrentItem(currpos++, true);
            };

            // The first step comes after 2000 ms and then every 2000 ms, and the first step shows
            // the page already on screen. A new tap replaces the running slideshow.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so each step is posted to the
                    // Handler created on the main thread in the click handler.
                    handler.post(update);
                }
            }, 2000, 2000);

        });

    }

    public void ads() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd.loadAd(adRequest);
    }

    InterstitialAd mInterstitialAd;

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the slideshow so no more steps are posted after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back also shows a loaded interstitial before closing.
        showInterstitial();
        finish();
    }

    /**
     * Builds each page on demand as a LinearLayout holding one ImageView or VideoView for the path
     * at that position.
     */
    private class MyStatusPagerAdapter extends PagerAdapter {
        /**
         * The page count is fixed when the adapter is built and does not follow later changes to
         * cnt or the list.
         */
        int NumberOfPages = cnt;
        private Context mContext;

        public MyStatusPagerAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return NumberOfPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the LinearLayouts returned from instantiateItem, so an identity check
            // matches a page to its view.
            return view == object;
        }

        // Create the page for the given position.
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            LinearLayout layout = new LinearLayout(SingleItemActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);

            if (stab.equals("Pictures")) {
                ImageView imgview = new ImageView(SingleItemActivity.this);
                // Decodes the whole file into a bitmap on the main thread each time the page is
                // created.
                imgview.setImageBitmap(BitmapFactory.decodeFile(thumbArrayList.get(position)));

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);

                imgview.setLayoutParams(lp);
                layout.addView(imgview);
            }

            if (stab.equals("Videos")) {

                getWindow().setFormat(PixelFormat.UNKNOWN);
                VideoView videoView = new VideoView(SingleItemActivity.this);

                MediaController mediaController = new MediaController(SingleItemActivity.this);
                mediaController.setAnchorView(videoView);

                Uri video = Uri.parse(thumbArrayList.get(position));
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(video);
                videoView.requestFocus();
                // Playback starts as soon as the page is built. ViewPager also builds the pages
                // beside the current one, so a neighbouring video can start before it is on
                // screen.
                videoView.start();

                ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(vp);
                layout.addView(videoView);
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added to the container.
            container.removeView((LinearLayout) object);
        }
    }
}
