/*
 * Fetches the pool before any routing. dp_update/init is posted with an empty body, and both its
 * reply and its error lead to next(). So a failed fetch only shows the message, and startup goes
 * on with whatever the pool holds. next() checks the "guided" flag in the "startup" preferences.
 * When the flag is set it routes at once; otherwise it builds the guide pager and waits for the
 * start button. openRoot picks home or portal by the stored uid, then finishes this activity.
 */
package com.eldatia.jsjk.app.units.startup_first.page;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.pdu.widget.Alert;
import com.eldatia.jsjk.app.units.startup_first.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/**
 * The launcher: loads the data pool from the server, shows the guide pages on the first run,
 * then opens sign-in, or the main page when a user is signed in.
 */
public class StartupActivity extends AppCompatActivity {
    private static final String[] GUIDE = {"海量题库 随时练习", "名师课程 随时学习", "学习进度 一目了然"};
    private static final int[] GUIDE_COLORS = {0xFF3F7FE0, 0xFF2BA36B, 0xFFE0883F};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        Api.post("dp_update/init", "", new ApiCallBack() {
            @Override
            public void onError(String message) {
                Alert.open(message);
                next();
            }

            @Override
            public void onResponse(String json, boolean isSameResult) {
                next();
            }
        });
    }

    private void next() {
        SharedPreferences prefs = getSharedPreferences("startup", MODE_PRIVATE);
        if (prefs.getBoolean("guided", false)) {
            openRoot();
            return;
        }
        List<View> pages = new ArrayList<>();
        // GUIDE and GUIDE_COLORS share the index i, so they must have the same length; each entry
        // becomes one full-page coloured TextView.
        for (int i = 0; i < GUIDE.length; i++) {
            TextView page = new TextView(this);
            page.setText(GUIDE[i]);
            page.setTextSize(24);
            page.setTextColor(Color.WHITE);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(GUIDE_COLORS[i]);
            pages.add(page);
        }
        ViewPager pager = findViewById(R.id.viewPager);
        View start = findViewById(R.id.btn_start);
        pager.setAdapter(new ViewPagerAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows only on the last page, which is index 2 with the three
                // guide pages.
                start.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        pager.setVisibility(View.VISIBLE);
        start.setOnClickListener(v -> {
            // The flag is saved before leaving, so later launches skip the guide.
            prefs.edit().putBoolean("guided", true).apply();
            openRoot();
        });
    }

    private void openRoot() {
        boolean signedIn = !TextUtils.isEmpty(Pdu.dp.get("p.user.profile.uid"));
        Pdu.cmd.run(this, signedIn ? "openUnit://home" : "openUnit://portal");
        // Finishing removes the launcher, so back from the next page does not return here.
        finish();
    }
}
