/*
 * Builds one TextView page per string in launcher_guide_pages and turns the pages with a Handler
 * runnable that reposts itself every PAGE_TIME ms. After the last page the runnable calls enterTab
 * instead of reposting. The enter button, shown only on the last page, calls enterTab early.
 * enterTab and onDestroy both remove the pending runnable, so no turn and no second TabActivity
 * start fires after the screen is left.
 */
package com.seldelin.shequ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldelin.shequ.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次安装或版本更新后由 SplashActivity 打开。每页停留 2 秒自动翻页，最后一页之后进入首页；
 * 最后一页的按钮可提前进入。
 */
public class LauncherActivity extends Activity implements View.OnClickListener {
    /**
     * Milliseconds each guide page stays before nextPage turns it.
     */
    private static final int PAGE_TIME = 2000;
    private final Handler handler = new Handler();
    private ViewPager guidePager;
    private View enterButton;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // The next page is counted from the current item, so a manual swipe does not reset the
            // timer; the next turn simply goes on from wherever the user is.
            int next = guidePager.getCurrentItem() + 1;
            // With three pages: 0 turns to 1 at 2 s and 1 to 2 at 4 s; at 6 s next is 3, not below
            // the count of 3, so enterTab runs.
            if (next < guidePager.getAdapter().getCount()) {
                guidePager.setCurrentItem(next);
                // Reposting only in this branch keeps at most one pending turn, and stops the
                // chain once the guide ends.
                handler.postDelayed(this, PAGE_TIME);
            } else {
                enterTab();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        guidePager = (ViewPager) findViewById(R.id.launcher_pager);
        enterButton = findViewById(R.id.launcher_enter);
        enterButton.setOnClickListener(this);

        // 每一页是一张引导图，文字取自 launcher_guide_pages
        final List<View> pages = new ArrayList<>();
        for (String text : getResources().getStringArray(R.array.launcher_guide_pages)) {
            TextView page = new TextView(this);
            page.setBackgroundResource(R.color.start_guide_page);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(0xffffffff);
            page.setTextSize(24);
            page.setText(text);
            pages.add(page);
        }
        guidePager.setAdapter(new ViewPagerAdapter(pages));
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                enterButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        handler.postDelayed(nextPage, PAGE_TIME);
    }

    private void enterTab() {
        // Removing the pending turn matters when the button ends the guide early; otherwise the
        // runnable could call enterTab a second time.
        handler.removeCallbacks(nextPage);
        startActivity(new Intent(this, TabActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(nextPage);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.launcher_enter) {
            enterTab();
        }
    }
}
