/*
 * Shows the login screen and adds one row per supported login platform to mLoginLayout. onCreate
 * sets the layout and action bar, looks up views in initView, then calls initPlat and
 * getPlatFromDB with the userInfo module url. initLoginPlat parses a platform string, passes each
 * UserBean to initPlatItem and then hands any parsed config list to handlerPlatCallBack. Each
 * known row stores its bean in a shared field such as telBean or qqBean and calls the matching
 * loginOf method when tapped. If no platforms parse, the platform area and its divider are hidden.
 */
package com.zenbefen.android.main.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.bean.UserConfigBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.user.base.LoginBaseActivity;
import com.zenbefen.android.main.util.BaseJsonUtil;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

import java.util.ArrayList;

/***
 * 登陆
 */

public class LoginActivity extends LoginBaseActivity {

    /**
     * Registers the activity in activities, then styles the action bar with the configured
     * navigation colors and a back icon before any view is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        setContentView(R.layout.user_login);
        actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
        actionBar.setTitle("登录");
        actionBar.setActionView(R.drawable.back_selector);
        actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
        // initView runs first, so mLoginLayout and mLoginLine, which initLoginPlat reads, are
        // assigned before initPlat and the platform request.
        initView();
        initPlat();
        getPlatFromDB(ConfigureUtils.getModuleDataUrl("userInfo", "m_plant", ""));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // The back item hides the soft keyboard from the name field and then finishes. Every
            // other id is ignored.
            case ActionBar.BACK_ID:
                Util.hideSoftInput(mNameEt);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {

        // Looks up every view this screen owns; setListener is called only after all of them are
        // assigned.
        mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setBackgroundDrawable(ButtonColorUtil.getButtonColor());
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mRequestLayout = findViewById(R.id.request_layout);
        mLoginLine = findViewById(R.id.login_line);
        setListener();

    }

    /**
     * The config list is parsed only when the string is non-empty and contains "config", so
     * handlerPlatCallBack can receive null even when the platform list parses.
     */
    @Override
    protected void initLoginPlat(String plat) {
        try {
            ArrayList<UserBean> list = BaseJsonUtil.getSettingList(plat);
            ArrayList<UserConfigBean> configBeans = null;
            if (!TextUtils.isEmpty(plat) && plat.contains("config")) {
                configBeans = BaseJsonUtil.getSettingConfigList(plat);
            }
            // A null or empty list means there are no platforms: the area is hidden and
            // handlerPlatCallBack is not called in this case.
            if (list != null && list.size() != 0) {
                for (UserBean bean : list) {
                    initPlatItem(bean);
                }
                handlerPlatCallBack(configBeans);
            } else {
                // mLoginLine is only changed when mLoginLayout exists and is visible; an area that
                // is already hidden is left as it is.
                if (mLoginLayout != null && mLoginLayout.getVisibility() == View.VISIBLE) {
                    mLoginLayout.setVisibility(View.GONE);
                    mLoginLine.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or adding rows still calls handlerPlatCallBack, with null for
            // the config list; rows added before the failure stay in mLoginLayout.
            e.printStackTrace();
            handlerPlatCallBack(null);
        }
    }

    /**
     * Adds one platform row. Only marks containing "sina", "tencent", "shouji", "qq", "weixin" or
     * "businessVerify" get a row. The exact mark then picks the icon, text and click action, and
     * the bean is kept in the matching field for the login calls.
     */
    protected void initPlatItem(UserBean bean) {

        // Inflated with no parent, so the row has no layout params until they are set after
        // addView below.
        RelativeLayout platLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.login_plat_item, null);

        ImageView icon = (ImageView) platLayout.findViewById(R.id.login_plat_icon_img);
        TextView textView = (TextView) platLayout.findViewById(R.id.login_plat_text);

        if (bean.getMark().contains("sina") || bean.getMark().contains("tencent") || bean.getMark().contains("shouji") || bean.getMark().contains("qq") || bean.getMark().contains("weixin") || bean.getMark().contains("businessVerify")) {

            if ("shouji".equals(bean.getMark())) {
                telBean = bean;
                platLayout.setBackgroundResource(R.drawable.login_item_shouji_selector);
                icon.setImageResource(R.drawable.user_icon_phone_2x);
                textView.setText(getString(R.string.login_shouji));
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginOfShouji();
                    }
                });
            } else if ("sina".equals(bean.getMark())) {
                sinaBean = bean;
                platLayout.setBackgroundResource(R.drawable.login_item_sina_selector);
                icon.setImageResource(R.drawable.user_icon_weibo_2x);
                textView.setText(getString(R.string.login_sina));
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginOfSina();
                    }
                });
            } else if ("tencent".equals(bean.getMark())) {
                tencentBean = bean;
                platLayout.setBackgroundResource(R.drawable.login_item_tencent_selector);
                icon.setImageResource(R.drawable.user_icon_tencent_2x);
                textView.setText(getString(R.string.login_tencent));
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginOfTencent();
                    }
                });
            } else if ("qq".equals(bean.getMark())) {
                qqBean = bean;
                platLayout.setBackgroundResource(R.drawable.login_item_qq_selector);
                icon.setImageResource(R.drawable.user_icon_qq_2x);
                textView.setText(getString(R.string.login_qq));
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginOfQQ();
                    }
                });
            } else if ("weixin".equals(bean.getMark())) {
                weixinBean = bean;
                platLayout.setBackgroundResource(R.drawable.login_item_weixin_selector);
                icon.setImageResource(R.drawable.user_icon_weixin_2x);
                textView.setText(getString(R.string.login_weixin));
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginOfWeixin();
                    }
                });
            } else if ("businessVerify".equals(bean.getMark())) {
                businessBean = bean;
                // This background comes from the R class of the com.dingdone.lib library, not the
                // app's own R.
                platLayout.setBackgroundResource(com.dingdone.lib.R.drawable.round_btn_select_bg_no_solid);
                // A business row gets no icon; its label falls back to "商家验证" when the bean's name
                // is empty, and it takes the main scheme color.
                textView.setText(TextUtils.isEmpty(bean.getName()) ? "商家验证" : bean.getName());
                textView.setTextColor(ConfigureUtils.colorScheme_main);
                platLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            // Rows are appended in list order, and only when mLoginLayout was found.
            if (mLoginLayout != null) {
                mLoginLayout.addView(platLayout);
                LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin is 10 scaled by Variable.DESITY and truncated to an int. With
                // DESITY 1.5 it is 15 px; with 2.75 it is 27 px.
                lpLayout.setMargins(0, (int) (10.0F * Variable.DESITY), 0, 0);
                platLayout.setLayoutParams(lpLayout);
            }
        }
    }
}
