/*
 * Sets up the main screen: onCreate opens the Room database and records the current date in two
 * static fields, then fills a ViewPager with one TabRSS page per Constants.TAB_NAMES entry, titled
 * by that entry. These statics are written only in onCreate, so code that reads them before any
 * instance is created gets null.
 */
package com.dorteza.gamefolio.gamefolio;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorteza.gamefolio.gamefolio.fragment.TabRSS;
import com.dorteza.gamefolio.gamefolio.room.RoomDb;
import com.dorteza.gamefolio.gamefolio.util.Constants;
import com.dorteza.gamefolio.gamefolio.util.StaticMethod;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared through a static field and reassigned on every onCreate, so it holds whatever
     * StaticMethod.getRoomDbInstance returned most recently.
     */
    public static RoomDb dbMain;
    public static String strCurrentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbMain = StaticMethod.getRoomDbInstance(this);
        strCurrentDate = StaticMethod.getCurrentDate();

        ViewPager vp = findViewById(R.id.main_vp);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; pages off screen stop at started.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The pager looks for a fragment under its own tag for this position first, so a
                // new TabRSS is built only when none exists yet.
                return new TabRSS(position);
            }

            @Override
            public int getCount() {
                return Constants.TAB_NAMES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Constants.TAB_NAMES[position];
            }
        });
    }
}
