/*
 * Shows one module's content list, split into columns (tabs) that are fetched from the module's
 * column URL. loadTab reads the column list from the local cache, then from the network, and hands
 * it to setTagsToView, which turns it into tabs on dataView. dataView then calls back into
 * onLoadMore, which pages the content of the current tab 20 items at a time, cache first on an
 * empty first load. In the "drop" and "drop_nopop" column styles the action-bar title opens a
 * popup list of columns, and the column picked there is stored in localtagBean, which overrides
 * the list's own tab on later loads. tag_list, localtagBean, localListLayout and columnpop are
 * shared across these paths, so the popup can only reload the list after onLoadMore has run once.
 */
package com.zenbefen.android.main.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app.fujian.R;
import com.zenbefen.android.main.BaseSimpleFragment;
import com.zenbefen.android.main.ModuleBackEvent;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.adapter.ColumnPopListAdapter;
import com.zenbefen.android.main.bean.DBListBean;
import com.zenbefen.android.main.bean.NewsBean;
import com.zenbefen.android.main.bean.TagBean;
import com.zenbefen.android.main.common.ImageData;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.util.ValidateHelper;
import com.zenbefen.android.main.views.ListHeadViewForGZ;
import com.zenbefen.android.main.viewstyle.BaseDataList;
import com.zenbefen.android.main.viewstyle.DataLoadListener;
import com.zenbefen.android.main.viewstyle.ViewDataMapping;
import com.zenbefen.android.main.xlistview.DataListAdapter;
import com.zenbefen.android.main.xlistview.DataListView;
import com.tab.pager.TabData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class HomeFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Set true in the finally block of a content load's success callback; while false, each
     * onStart schedules loadTab again.
     */
    private boolean dataIsInView = false;
    /**
     * The list view passed to the most recent onLoadMore call; the column popup reuses it to
     * reload when a column is picked.
     */
    private DataListView localListLayout;
    private BaseDataList dataView;
    private ModuleData moduleData;
    private Animation topInAnimation, bottomOutAnimation;
    private ArrayList<TagBean> tag_list;
    /**
     * Column picked in the drop-style popup; when set, onLoadMore uses it instead of the list
     * view's own tab.
     */
    private TagBean localtagBean;
    private TextView titleView;
    /**
     * Non-null only while a popup is open, because its dismiss listener resets it to null;
     * getColumnPop uses this to toggle the popup.
     */
    private PopupWindow columnpop;
    private ColumnPopListAdapter columnAdapter;
    /**
     * Inflated once on the first popup and reused for every later PopupWindow.
     */
    private View columnpop_view;

    /**
     * Adapts NewsBean items to the generic fields dataView renders; every method casts its
     * argument, so only NewsBean data may be passed in.
     */
    private ViewDataMapping mapping = new ViewDataMapping() {

        @Override
        public boolean isSlide(Object data) {
            return ((NewsBean) data).isSlide();
        }

        @Override
        public ImageData getImg(Object data) {
            return ((NewsBean) data).getImg();
        }

        @Override
        public String getTitle(Object data) {
            return ((NewsBean) data).getTitle();
        }

        @Override
        public String getBrief(Object data) {
            return ((NewsBean) data).getBrief();
        }

        @Override
        public boolean getRead(Object data) {
            return ((NewsBean) data).isRead();
        }

        @Override
        public String getType(Object data) {
            return ((NewsBean) data).getKeywords();
        }

        @Override
        public String getSubTitle(Object data) {
            return ((NewsBean) data).getSub_title();
        }

        @Override
        public String getTime(Object data) {
            return ((NewsBean) data).getPublish_time();
        }

        @Override
        public String getOutlink(Object data) {
            return ((NewsBean) data).getOutlink();
        }

        @Override
        public String getId(Object data) {
            // Items from the "news", "tuji" and "vod" modules are addressed by their own id; items
            // from any other module use the id of the content they came from.
            if ("news".equals(getModuleid(data)) || TextUtils.equals("tuji", getModuleid(data)) || TextUtils.equals("vod", getModuleid(data))) {
                return ((NewsBean) data).getId();
            } else {
                return ((NewsBean) data).getContent_fromid();
            }
        }

        @Override
        public String getModuleid(Object data) {
            return ((NewsBean) data).getModule_id();
        }

        @Override
        public String getCssid(Object data) {
            return ((NewsBean) data).getCssid();
        }

        @Override
        public List<ImageData> getChilds(Object data) {
            return ((NewsBean) data).getImages();
        }

        @Override
        public String getSign(Object data) {
            // Ignores the item and returns the sign of this fragment's module, so every row
            // reports the same sign.
            return moduleData.getSign();
        }

    };

    /**
     * Joins the column ids with commas, e.g. ids 3 and 7 give "3,7"; a null or empty tag_list
     * gives an empty string.
     */
    public String getTagIds() {
        StringBuilder sb = new StringBuilder();
        if (tag_list != null) {
            for (int i = 0; i < tag_list.size(); i++) {
                sb.append(tag_list.get(i).getId() + ",");
            }
        }
        if (sb.length() > 0) {
            // Removes the trailing comma that the loop appends after the last id.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void back() {

    }

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Builds the loading and failure overlays and creates the list view from moduleData, so
        // moduleData must already be set by onCreateView.
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.globalBackground);
        mRequestLayout = mContentView.findViewById(R.id.request_layout);
        mLoadingFailureLayout = mContentView.findViewById(R.id.loading_failure_layout);

        dataView = ConfigureUtils.getDataList(mContext, moduleData);
        dataView.setMapping(mapping, fdb);
        dataView.setDataLoadListener(this);
        dataView.enableTabBar(moduleData.isOpenColumn());
        dataView.setModuleData(moduleData);
        dataView.setColumnStyle(actionBar);
        // The list background color is applied only when cards have no horizontal spacing.
        if (moduleData.getCard_horizontal_space() <= 0) {
            dataView.getView().setBackgroundColor(moduleData.getListBackground());
        }
        if (!moduleData.isOpenColumn()) {// 控制分类和内容之间的空白
            mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        }

        ImageView cursor_underline = (ImageView) dataView.getTagLayout().getCursorView().findViewById(R.id.cursor_underline);
        cursor_underline.setBackgroundColor(ConfigureUtils.getUnderLineColor(moduleData));
        // Drops any image so the underline is drawn by the background color alone.
        cursor_underline.setImageDrawable(null);

        RelativeLayout.LayoutParams cursor_paramgs = (RelativeLayout.LayoutParams) cursor_underline.getLayoutParams();
        Log.d("app_factory", "columnUnderLineHeight = " + moduleData.getColumnUnderLineHeight());
        // The configured underline height is in dp and is converted to pixels here.
        cursor_paramgs.height = Util.dip2px(mContext, moduleData.getColumnUnderLineHeight());
        Log.d("app_factory", "cursor_paramgs.height = " + cursor_paramgs.height);
        cursor_underline.setLayoutParams(cursor_paramgs);

        dataView.getTagLayout().setBackgroundColor(Color.parseColor(moduleData.getColumnBackgroundColor()));
        // Alpha is configured as a fraction and scaled to 0–255 with truncation, e.g. 0.5 gives
        // 127.
        dataView.getTagLayout().getBackground().setAlpha((int) (moduleData.getColumnBackgroundColorAlpha() * 255));

        dataView.getTagLayout().getCursorView().setBackgroundColor(Color.parseColor(moduleData.getColumnCheckedBackgroundColor()));
        dataView.getTagLayout().getCursorView().getBackground().setAlpha((int) (moduleData.getColumnCheckedBackgroundColorAlpha() * 255));

        dataView.getTagLayout().setTextSize(moduleData.getColumnFontSize());
        dataView.getTagLayout().setTabStateList(ConfigureUtils.getTabTextColor(moduleData));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataView.getTagLayout().getLayoutParams();
        params.height = Util.toDip(moduleData.getColumnHeight());
        dataView.getTagLayout().setLayoutParams(params);


        // Inserted at index 0 so the request and failure overlays from the layout stay drawn above
        // the list.
        mContentView.addView(dataView.getView(), 0);

        setListener();
        // Both animations are needed by showAnim and hideAnim, which the column popup uses.
        topInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Module configuration arrives as the "module" argument and is assigned before delegating
        // to the superclass, because getContentView dereferences it.
        moduleData = (ModuleData) getArguments().getSerializable("module");
        mBaseModuleData = moduleData;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until content has loaded, every start hides the failure view and schedules loadTab 500
        // ms later.
        if (!dataIsInView) {
            mLoadingFailureLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }

        if (dataView != null) {
            dataView.reinit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the current tab is an external link, selection is reset to the first tab on resume.
        if (dataView != null && dataView.getTagLayout().isOutLink()) {
            dataView.getTagLayout().setCurrentIndex(0);
        }
    }

    protected void setListener() {
        // Tapping the failure view retries the column request and shows the loading view again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        localListLayout = xListLayout;
        DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        String params = "";
        if (!isRefresh) {
            // Loading more continues after the items already shown, e.g. 40 items in the adapter
            // give offset=40; a refresh keeps offset 0.
            offset = xListLayout.getAdapter().getCount();
        } else {
            if (dataView.getThemeStyle().showSlide) {
                // Slide items are requested only on refresh, i.e. for the first page.
                params += "&slide=1&num=" + moduleData.getSlidePicCount();
            }
        }
        TabData tab = null;
        // In the drop styles the popup's choice takes priority, falling back to the list's own tab
        // before anything has been picked.
        if ("drop".equals(moduleData.getColumnStyle()) || "drop_nopop".equals(moduleData.getColumnStyle())) {
            if (localtagBean != null) {
                tab = new TabData(localtagBean.getName(), localtagBean);
            } else {
                tab = xListLayout.getTab();
            }
        } else {
            tab = xListLayout.getTab();
        }

        // A tab titled "NO" sends no column_id, so the request is not filtered by column.
        if (!"NO".equals(tab.getTitle())) {
            params += "&column_id=" + ((TagBean) tab.getTag()).getId();
        }

        // Pages are 20 items; the cache key for this page is this full URL, offset and filters
        // included.
        String url = ConfigureUtils.getModuleDataUrl("moduleapi_" + moduleData.getSign(), "content_url", moduleData.getModule_id()) + "&count=20&offset=" + offset + params;
        // Cached data is shown only on a refresh into an empty list, so the first open shows the
        // last saved page while the network request runs.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {// 只打开时才给初值让其显示成功的数据体
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<NewsBean> newItems = JsonUtil.getNewsBeanList(fdb, dbListBean.getData());
                adapter.clearData();
                if (!("drop".equals(moduleData.getColumnStyle())) && !("drop_nopop".equals(moduleData.getColumnStyle())))// 栏目样式下不显示刷新进度
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }

        // Local list views are filled only from the cache above and never hit the network.
        if (!xListLayout.isLocal()) {
            fh.get(url, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t, String url) {
                    try {
                        // On invalid data this return still runs the finally block, so the list is
                        // marked shown and dataIsInView is set.
                        if (!ValidateHelper.isValidData(mActivity, t)) {
                            return;
                        }
                        if (isRefresh) {
                            // Only the first page is saved, under the same URL key used for the
                            // cache lookup.
                            Util.save(fdb, DBListBean.class, t, url);
                        }
                        ArrayList<NewsBean> newItems = JsonUtil.getNewsBeanList(fdb, t);

                        // An empty result keeps the existing items; the "no more data" toast
                        // appears only when paging.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据");
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                        }
                        // Paging stays enabled only if a full page came back, e.g. 12 items
                        // disable it and 20 keep it on.
                        xListLayout.setPullLoadEnable(newItems.size() >= 20);
                    } catch (Exception e) {
                    } finally {
                        dataIsInView = true;
                        // Runs even after a parse exception, so the list always leaves its loading
                        // state on success.
                        xListLayout.showData(true);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg, String url) {
                    // A network failure shows the failure state on the list and an error message,
                    // leaving the adapter's data unchanged.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, strMsg);
                }

            });
        }
    }

    public void loadTab() {
        if ("drop".equals(moduleData.getColumnStyle()) || "drop_nopop".equals(moduleData.getColumnStyle())) {// 栏目样式
            setDropActionBar();
        }
        // Without columns, a single default tab is built from the module itself and no column
        // request is made.
        if (!moduleData.isOpenColumn()) {
            setTagsToView();
            dataView.show(false);
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
        } else {
            String url = ConfigureUtils.getModuleDataUrl("moduleapi_" + moduleData.getSign(), "column_url", moduleData.getModule_id()) + "&fid="
                    + moduleData.getColumn_id();
            // Cached columns are shown at once when present; the network request below runs
            // regardless and replaces them on success.
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    tag_list = JsonUtil.getTagBeanList(dbListBean.getData());

                    setTagsToView();
                    dataView.show(true);
                } catch (Exception e1) {
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
            fh.get(url, new AjaxCallBack<String>() {

                @Override
                public void onSuccess(String t, String url) {
                    try {
                        if (!ValidateHelper.isValidData(mActivity, t)) {
                            dataView.show(false);
                            return;
                        }
                        Util.save(fdb, DBListBean.class, t, url);
                        // The fresh list replaces tag_list and is saved under the column URL so
                        // the next open can show it from the cache.
                        tag_list = JsonUtil.getTagBeanList(t);

                        setTagsToView();
                        dataView.show(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg, String url) {
                    mRequestLayout.setVisibility(View.GONE);
                    // The failure view, whose click retries loadTab, is shown only when no columns
                    // are known yet and column mode is still on.
                    if (tag_list == null || tag_list.size() == 0) {
                        if (moduleData.isOpenColumn()) {
                            ValidateHelper.showFailureError(mActivity, strMsg);
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            dataView.show(false);
                        }
                    } else {
                        dataView.show(false);
                    }
                }

            });
        }
    }

    /**
     * Turns tag_list into tabs; an empty or null list becomes a single tab built from the module's
     * own name, column id and link.
     */
    private void setTagsToView() {
        if (tag_list == null) {
            tag_list = new ArrayList<TagBean>();
        }
        if (tag_list.size() == 0) {
            TagBean def = new TagBean();
            def.setName(moduleData.getName());
            def.setId(moduleData.getColumn_id());
            def.setLinkUrl(moduleData.getLinkUrl());
            // Falling back to the default tab also switches column mode off in moduleData, so
            // later loadTab calls take the no-column branch.
            moduleData.setOpenColumn(false);
            dataView.enableTabBar(false);
            tag_list.add(def);
        }
        List<TabData> datas = new ArrayList<TabData>();
        for (int i = 0; i < tag_list.size(); i++) {
            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }
        dataView.setTabs(datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataView != null) {
            dataView.destory();
        }
    }

    private void setDropActionBar() {
        // Replaces the action-bar title with a drop title that is empty until a column is chosen.
        titleView = actionBar.setDropTitle("");
        titleView.setCompoundDrawablePadding(Util.toDip(5));
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleView = actionBar.getDropTitle();
                // The popup opens only with more than one column and a non-empty title.
                if (tag_list != null && tag_list.size() > 1 && titleView != null && !TextUtils.isEmpty(titleView.getText())) {
                    getColumnPop();
                }
            }
        });
    }

    private void getColumnPop() {
        // Acts as a toggle: an open popup is animated out, otherwise a new one is created and the
        // arrow and divider are updated.
        if (columnpop != null) {
            hideAnim(columnpop_view);
            actionBar.setDividerVisible(true);
        } else {
            initColumnPop();
            ListHeadViewForGZ.setDropRightImg(mContext, 2, tag_list.size(), actionBar);//箭头标志向上
            actionBar.setDividerVisible(false);
        }
    }

    @SuppressLint({ "InlinedApi", "NewApi", "InflateParams" })
    private void initColumnPop() {
        // At most 8 rows are visible; with fewer columns the list is sized to fit them exactly.
        final int POPSIZE = 8;
        int popsize = POPSIZE;
        if (columnpop_view == null) {
            if (tag_list.size() < POPSIZE) {
                popsize = tag_list.size();
            }
            columnpop_view = LayoutInflater.from(mContext).inflate(R.layout.column_pop_layout, null, false);
            ListView column_pop_list = (ListView) columnpop_view.findViewById(R.id.column_pop_list);
            // Uses the module's nav bar color when set, otherwise the global one.
            column_pop_list.setBackgroundColor(TextUtils.isEmpty(moduleData.getNavBarBackground()) ? ConfigureUtils.navBarBackground : Color.parseColor(moduleData.getNavBarBackground()));
            column_pop_list.setAlpha(0.9f);
            columnAdapter = new ColumnPopListAdapter(mContext, tag_list, loader, moduleData);
            column_pop_list.setAdapter(columnAdapter);
            column_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (tag_list.get(position) != null) {
                        // Stores the pick before reloading so onLoadMore filters by this column;
                        // localListLayout must already be set by an earlier onLoadMore.
                        localtagBean = tag_list.get(position);
                        onLoadMore(localListLayout, true);
                        localListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                        localListLayout.setSelection(0);
                        ListHeadViewForGZ.setDropRightImg(mContext, 0, tag_list.size(), actionBar);
                        TextView droptitle = actionBar.getDropTitle();
                        droptitle.setText(localtagBean.getName());
                        hideAnim(columnpop_view);
                    }
                }
            });

            columnpop_view.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the popup's root view starts the hide animation; returning
                    // false lets the touch continue to the list.
                    hideAnim(columnpop_view);
                    return false;
                }
            });
            // The first row is measured unconstrained and its height times the row count fixes the
            // list height, e.g. 60 px rows and 12 columns give 480 px.
            View item = columnAdapter.getView(0, null, column_pop_list);
            item.measure(0, 0);
            int itemHight = item.getMeasuredHeight();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHight * popsize);
            column_pop_list.setLayoutParams(lp);
        }
        // A new window is made each time because onDismiss nulls columnpop; the inflated view and
        // adapter are reused.
        columnpop = new PopupWindow(columnpop_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        columnpop.setFocusable(true);
        // A background drawable is set so touches outside the popup dismiss it.
        columnpop.setBackgroundDrawable(new ColorDrawable(0)); // 外部点击自动回收
        columnpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(titleView.getText())) {
                    ListHeadViewForGZ.setDropRightImg(mContext, 1, tag_list.size(), actionBar);
                }
                // Clearing the field lets the next title tap create a fresh popup.
                columnpop = null;
            }
        });
        // Window animation is disabled because showAnim and hideAnim animate the content view
        // instead.
        columnpop.setAnimationStyle(0);
        columnpop.showAsDropDown(actionBar);
        showAnim(columnpop_view);
    }

    private View getColumnHeadView(String title) {
        ListHeadViewForGZ view = new ListHeadViewForGZ(mContext);
        view.setDate(moduleData, loader, title);
        return view;
    }

    private void showAnim(View view) {
        view.startAnimation(topInAnimation);
    }

    /**
     * The popup is dismissed only after the hide animation ends, so the content can finish sliding
     * out first.
     */
    private void hideAnim(View view) {
        view.startAnimation(bottomOutAnimation);
        bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (columnpop != null && columnpop.isShowing()) {
                    // Dismissal is posted so it runs after the animation callback has returned.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            columnpop.dismiss();
                        }
                    });
                }
            }
        });
    }

}
