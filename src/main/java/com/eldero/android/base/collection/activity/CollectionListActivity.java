/*
 * Shows the favourites stored on the device as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, then builds the handler, adapter, service and listeners, and then asks
 * for page 1. CollectionService reads the page on a background thread and posts it to the handler,
 * which passes it to showView to merge into arrayList. The fields refresh, more and nowpage are
 * shared by the listeners and the handler. They decide whether a page replaces or extends the
 * list, and whether a failed load-more rolls the page number back. Tapping a row opens its detail
 * screen, and the result it sends back may remove or replace that row.
 */
package com.eldero.android.base.collection.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.collection.model.CollectionService;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 我的收藏
 *
 */
@SuppressLint("NewApi")
public class CollectionListActivity extends BaseActivity implements View.OnClickListener {

    public Button back;
    public Button settingBtn;//右侧按钮
    public RelativeLayout top_rl;
    public TextView top_text;//顶部文字

    public SingleLayoutListView list;//信息列表
    public Handler handler;
    protected InfoListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only mutated in place, so the adapter keeps seeing
     * the same instance.
     */
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Page most recently delivered by the handler, merged into arrayList by showView.
     */
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
    protected boolean refresh = true;//是否是刷新，true，刷新，false，加载更多
    protected boolean more = false;//是否点击的加载更多
    protected CollectionService infoListService;//获取信息的service
    /**
     * One-based page number sent to the service; the refresh and first-load paths reset it to 1.
     */
    protected int nowpage = 1;

    /**
     * Empty-state view, shown whenever arrayList has no rows.
     */
    private LinearLayout nodata_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.eldero.android.injgl.jmportal.activity.R.layout.infolist);
        findViewById();
        // Order matters: initView uses the views bound by findViewById, and showfirstView needs
        // the infoListService that initView creates.
        initView();
        showfirstView();
    }

    /**
     * 初始化
     */
    private void findViewById() {
        back = (Button) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
        settingBtn = (Button) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
        top_rl = (RelativeLayout) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
        top_text = (TextView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
        list = (SingleLayoutListView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.list);
        nodata_layout = (LinearLayout) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.nodata_layout);

        // Load-more starts enabled; showView turns it off once a short page arrives.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);

        back.setBackgroundResource(com.eldero.android.injgl.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
        settingBtn.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Both completions are called whichever action started the load, so the active
                // spinner stops either way.
                list.onRefreshComplete();
                list.onLoadMoreComplete();
                switch (msg.what) {
                    // 123 is the code CollectionService puts on every page it posts.
                    case 123:
                        list.setLoadFailed(false);//加载成功
                        moreList = (ArrayList<InfoListEntity>) msg.obj;
                        showView();
                        break;
                    default:
                        list.setLoadFailed(true);//加载失败
                        // Undoes the increment from onLoadMore, so the next load-more asks for the
                        // same page again.
                        if (more) {
                            nowpage--;
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };

        adapter = new InfoListAdapter(arrayList, this);
        list.setAdapter(adapter);
        // The service is given the handler, so it can only be built after the handler exists.
        infoListService = new CollectionService(this, handler);
        top_text.setText("我的收藏");
        list.setOnItemClickListener(infolistitemcClickListener);

        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting refresh makes showView clear the list before adding page 1.
                refresh = true;
                more = false;
                nowpage = 1;
                infoListService.getInfoList(nowpage);

            }
        });

        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                // The page is advanced before the request; the handler steps it back if the load
                // fails.
                nowpage++;
                infoListService.getInfoList(nowpage);
            }
        });
        back.setOnClickListener(this);
    }

    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        infoListService.getInfoList(nowpage);
    }

    /**
     * 显示内容
     *
     */
    protected void showView() {
        // A refresh replaces the rows; a load-more appends to them.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);
        // A full page means more may follow. For example, if LIST_COUNT were 10, a page of 10
        // keeps load-more on and a page of 7 turns it off.
        if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        if (arrayList.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Index into arrayList of the last tapped row, kept so onActivityResult can update that same
     * row.
     */
    protected int poi;

    /**
     * 跳转到详情页面
     */
    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 列表头部占一个位置
            poi = position - 1;
            // Tapping the first data row gives position 1 and poi 0. A null intent means there is
            // no destination, so nothing happens.
            Intent intent = ListIntentMethod.intentActivity(CollectionListActivity.this, arrayList.get(poi), poi, "", "");
            if (intent != null) {
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 or 44 that carry the result "readok" change the list.
        if (resultCode == 33 || resultCode == 44) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if ("readok".equals(result)) {
                    InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
                    // The row is dropped and put back at the same index only if the returned
                    // entity is still collected, so an item that is no longer a favourite leaves
                    // the list.
                    arrayList.remove(poi);
                    if (entity.isCollection()) {
                        entity.setRead(false);
                        arrayList.add(poi, entity);
                    }
                    // Same empty-state rule as in showView.
                    if (arrayList.size() > 0) {
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn:
                this.finish();
                break;

            default:
                break;
        }
    }
}
