/*
 * Shows one of several fixed web pages inside the screen, chosen by the integer type extra.
 * initView maps type to a URL from Constants and loads it with AgentWeb inside linearWeb. setTitle
 * maps the same type to a title string.
 */
package com.dorberia.wirelesscamera.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.api.Constants;
import com.dorberia.wirelesscamera.widget.CoolIndicatorLayout;
import com.just.agentweb.AgentWeb;

/**
 * web页面
 */
public class WebActivity extends BaseActivity {
    private int type;
    private String webUrl;
    private AgentWeb agentWeb;

    @BindView(R.id.linear_web)
    LinearLayout linearWeb;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The default of -1 matches no case below, which leaves webUrl null when the extra is
        // absent.
        type = getIntent().getIntExtra("type", -1);

        initAppBar(R.mipmap.icon_left_white_arrow);
        switch (type) {
            case 1: {
                webUrl = Constants.about_url;
                break;
            }
            case 2: {
                webUrl = Constants.service_plan_url;
                break;
            }

            case 3: {
                webUrl = Constants.faqs_url;
                break;
            }

            case 4: {
                webUrl = Constants.quick_start_url;
                break;
            }

            case 5: {
                webUrl = Constants.pravicy_url;
                break;
            }
        }

        CoolIndicatorLayout coolIndicatorLayout = new CoolIndicatorLayout(this);

        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills
        // linearWeb. go(webUrl) starts loading right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearWeb, new LinearLayout.LayoutParams(-1, -1))
                .setCustomIndicator(coolIndicatorLayout)
                .createAgentWeb()
                .ready()
                .go(webUrl);

        // Wide viewport makes the page honour its own viewport width, and overview mode zooms out
        // so that width fits the screen.
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public String setTitle() {
        String title = null;
        // Reads the type stored by initView, so a title is produced only after initView has run.
        switch (type) {
            case 1: {
                title = getString(R.string.about_text);
                break;
            }
            case 2: {
                title = getString(R.string.shop_gear_text);
                break;
            }
            case 3: {
                title = getString(R.string.help_text);
                break;
            }
            case 4: {
                title = getString(R.string.quick_start_text);
                break;
            }
        }
        return title;
    }

}
