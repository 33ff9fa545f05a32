/*
 * Shows a login screen whose platforms appear as a grid of icons. onCreate builds views through
 * initView, which runs the base initView first and then styles the buttons in initViewBg. It then
 * calls initPlat and getPlatFromDB for the userInfo module. initLoginPlat parses the platform
 * string and passes the list to initPlatGrid, which sets the column count and cell width and
 * attaches PlatGridAdapter. A tap on the grid looks up the bean by position and calls its loginOf
 * method. The adapter stores each bean in a shared per-platform field such as qqBean when its cell
 * is bound.
 */
package com.zenbefen.android.main.user;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.ActionBar;
import com.zenbefen.android.main.bean.UserBean;
import com.zenbefen.android.main.bean.UserConfigBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.user.base.LoginBaseActivity;
import com.zenbefen.android.main.user.base.LoginGridView;
import com.zenbefen.android.main.util.BaseJsonUtil;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

import java.util.ArrayList;

/***
 * 登陆
 */

public class LoginActivityForGZ extends LoginBaseActivity {
    //格子视图的宽度
    private int itemWidth = 0;
    /**
     * Registers the activity, styles the action bar and builds the views before initPlat and the
     * platform request run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);

        setContentView(R.layout.login_layout3);
        actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
        actionBar.setTitle("登录");
        actionBar.setActionView(R.drawable.back_selector);
        actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);

        initView();
        initPlat();

        getPlatFromDB(ConfigureUtils.getModuleDataUrl("userInfo", "m_plant", ""));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case ActionBar.BACK_ID:
                Util.hideSoftInput(mNameEt);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Finishes without hiding the keyboard, unlike the back menu item.
     */
    public void loginGoBack() {
        finish();
    }

    @Override
    protected void initView() {
        // The base initView runs before these lookups. Any field that both methods assign ends up
        // with the view found here.
        super.initView();
        mGridLayout = (LoginGridView) findViewById(R.id.login_layout_gv);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mRegisterBtn = (Button) findViewById(R.id.register_btn);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mLoginLine = findViewById(R.id.login_line);
        mRequestLayout = findViewById(R.id.request_layout);

        // initViewBg uses mRegisterBtn and mLoginBtn, so it must follow their lookup; setListener
        // comes last.
        initViewBg();

        setListener();

    }

    //普通，触摸
    private void initViewBg() {
        // The register button gets a white normal state and a light gray pressed state. Both have
        // a 1 px outline in the main scheme color, and getButtonBgColor is passed the pressed
        // drawable before the normal one.
        GradientDrawable button_gd_nor = new GradientDrawable();
        button_gd_nor.setColor(Color.WHITE);
        button_gd_nor.setStroke(1, ConfigureUtils.colorScheme_main);

        GradientDrawable button_gd_pre = new GradientDrawable();
        button_gd_pre.setColor(Color.parseColor("#c6c6c6"));
        button_gd_pre.setStroke(1, ConfigureUtils.colorScheme_main);

        mRegisterBtn.setBackgroundDrawable(ConfigureUtils.getButtonBgColor(button_gd_pre, button_gd_nor));
        mLoginBtn.setBackgroundDrawable(ButtonColorUtil.getButtonColor());
        mRegisterBtn.setTextColor(ConfigureUtils.colorScheme_main);
    }

    /**
     * An empty string only shows a toast. Otherwise a non-null list builds the grid, and
     * handlerPlatCallBack runs only when the string contains "config". If "config" is absent, or
     * after an exception, which is only printed, no callback is made.
     */
    @Override
    protected void initLoginPlat(String plat) {
        if (TextUtils.isEmpty(plat)) {
            showToast("获取平台信息失败!");
        } else {
            try {
                ArrayList<UserBean> list = BaseJsonUtil.getSettingList(plat);
                if (null != list) {
                    initPlatGrid(list);
                }
                if (plat.contains("config")) {
                    ArrayList<UserConfigBean> configBeans = BaseJsonUtil.getSettingConfigList(plat);
                    handlerPlatCallBack(configBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the grid from list and edits that list in place. The divider is shown whenever the
     * list is non-empty before filtering, and the grid starts at three columns.
     */
    private void initPlatGrid(final ArrayList<UserBean> list){
        int column = 3;
        if (list.size()>0){
            mLoginLine.setVisibility(View.VISIBLE);
        }
        //移除掉4.0之前版本的腾讯平台
        for (int i = 0; i < list.size(); i++) {
            UserBean bean = list.get(i);
            // Removing the entry from the same list that the adapter and click listener use keeps
            // grid positions and list indexes aligned.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH && "tencent".equals(bean.getMark())){
                list.remove(bean);
            }
        }
        // With fewer than three platforms, each gets its own column. With none, the grid keeps
        // three and stays empty.
        if (list.size()>0 && list.size()<3){
            column = list.size();
        }
        mGridLayout.setNumColumns(column);
        // Each cell's text width is the screen width minus 90 converted by Util.toDip, divided by
        // the column count with integer division. If WIDTH is 1080 and the conversion gives 270,
        // three columns give (1080 - 270) / 3 = 270 and two columns give 405.
        this.itemWidth = (Variable.WIDTH - Util.toDip(90))/column;
        PlatGridAdapter adapter = new PlatGridAdapter(list);
        mGridLayout.setAdapter(adapter);
        mGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the filtered list given to the adapter, so it matches the
                // tapped cell. Marks other than the five handled here do nothing.
                UserBean sbean = list.get(position);
                if(sbean != null){
                    String mark = sbean.getMark();
                    if ("sina".equals(mark)) {
                        loginOfSina();
                    } else if ("tencent".equals(mark)) {
                        loginOfTencent();
                    } else if ("qq".equals(mark)) {
                        loginOfQQ();
                    } else if ("weixin".equals(mark)) {
                        loginOfWeixin();
                    } else if ("shouji".equals(mark)) {
                        loginOfShouji();
                    }
                }
            }
        });
    }

    /*------------------登录平台GridView的适配器----------------------*/
    public class PlatGridAdapter extends BaseAdapter{

        /**
         * Holds the list instance that initPlatGrid filtered and that the click listener also
         * reads.
         */
        private ArrayList<UserBean> list;

        public PlatGridAdapter(ArrayList<UserBean> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            // A null list shows no cells, but getItem and getView still expect a non-null list.
            return list!=null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated once and its icon and label are cached in a ViewHolder tag, so
            // recycled rows reuse the cached views.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.login_plat_item3, null);
                holder = new ViewHolder();
                holder.plat_icon = (ImageView) convertView.findViewById(R.id.login_plat_icon_img);
                holder.plat_name = (TextView) convertView.findViewById(R.id.login_plat_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserBean bean = list.get(position);
            // Binding stores the bean in its per-platform field as a side effect. A field such as
            // telBean is therefore set once its cell has been drawn, not when the list is parsed.
            if ("shouji".equals(bean.getMark())) {
                telBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_phone_2x);
                holder.plat_name.setText(getString(R.string.login_tel3));
            } else if ("sina".equals(bean.getMark())) {
                sinaBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_weibo_2x);
                holder.plat_name.setText(getString(R.string.login_weibo3));
            } else if ("tencent".equals(bean.getMark())) {
                tencentBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_tencent_2x);
                holder.plat_name.setText(getString(R.string.login_tencent3));
            } else if ("qq".equals(bean.getMark())) {
                qqBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_qq_2x);
                holder.plat_name.setText(getString(R.string.login_qq3));
            } else if ("weixin".equals(bean.getMark())) {
                weixinBean = bean;
                holder.plat_icon.setImageResource(R.drawable.user_icon_weixin_2x);
                holder.plat_name.setText(getString(R.string.login_weixin3));
            }

            holder.plat_name.setTextColor(Color.BLACK);

            // The cast requires the label's parent in login_plat_item3 to be a LinearLayout.
            // Setting the width to itemWidth gives every column's label the same width.
            LinearLayout.LayoutParams text_par = (LinearLayout.LayoutParams) holder.plat_name.getLayoutParams();
            text_par.width = itemWidth;
            holder.plat_name.setLayoutParams(text_par);

            return convertView;
        }
    }

    /**
     * Keeps one row's icon and label views so getView does not repeat findViewById calls on
     * recycled rows.
     */
    static class ViewHolder{
        private ImageView plat_icon;
        private TextView plat_name;
    }
}
