/*
 * Sets up the main screen as a two-page ViewPager whose pages come from a FragmentPagerAdapter:
 * page 0 holds the picture grid and page 1 the video grid, and each page's title comes from the
 * same position test. VideosFragment extends PicturesFragment, so both pages share one grid and
 * differ only in the hooks they override.
 */
package com.meltaria.status.whatsapp.download.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.meltaria.status.whatsapp.download.Fragment.PicturesFragment;
import com.meltaria.status.whatsapp.download.Fragment.VideosFragment;
import com.meltaria.status.whatsapp.download.R;

/**
 * Two tabs, Pictures and Videos, each a grid of the statuses of that kind.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the videos page, and getCount keeps positions to
                // 0 and 1.
                return position == 0 ? new PicturesFragment() : new VideosFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Pictures" : "Videos";
            }
        });
    }
}
