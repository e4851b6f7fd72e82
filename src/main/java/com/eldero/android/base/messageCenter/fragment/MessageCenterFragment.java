/*
 * Shows a pull-to-refresh, auto-load-more list of message entries and opens the matching screen
 * when one is tapped. Setup runs from onActivityCreated in a fixed order: views are looked up,
 * then the handler, adapter, MessageCenterService and listeners are built, and then the first load
 * starts. Refresh and load-more gestures set the refresh and more flags and nowpage, and
 * requestData asks the service for data anchored at the time of the first or last shown entry. The
 * handler is passed to the service and receives the replies; a page delivered with what 123 is
 * merged into arrayList by showView, and the adapter displays arrayList.
 */
package com.eldero.android.base.messageCenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.baseframe.sidemenu.activity.SlideMenuActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.messageCenter.model.MessageCenterService;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 消息列表fragment
 */
@SuppressLint("NewApi")
public class MessageCenterFragment extends Fragment implements View.OnClickListener{


    /**
     * Inflated layout, kept so findViewById can look up the child views after onCreateView
     * returns.
     */
    protected View root;

    public Button back;
    public Button settingBtn;
    public RelativeLayout top_rl;
    public TextView top_text;
    public SingleLayoutListView list;
    public LinearLayout nodata_layout;
    /**
     * Receives the result messages; it is created in initView before the service, because the
     * service is constructed with it.
     */
    public Handler handler;
    protected MessageCenterService infoListService;
    /** 列表 */
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Most recent page delivered with message 123; showView appends it to arrayList and uses its
     * size to decide whether more pages may exist.
     */
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();

    /**
     * Built over arrayList, which is afterwards only changed in place (clear, addAll, remove, add)
     * and never reassigned, so notifyDataSetChanged reflects each change.
     */
    protected InfoListAdapter listsAdapter;

    /**
     * Each listener and showfirstView set refresh and more as a pair, so exactly one is true; the
     * pair picks the time anchor in requestData, decides whether showView clears the list, and
     * decides whether a failure rolls nowpage back.
     */
    protected boolean refresh = true;
    protected boolean more = false;

    /***上下拉请求的时间及类型**/
    protected String time = "";
    /**
     * 1 for a pull-down refresh and 2 for load-more; sent together with time to requestInfoList.
     */
    protected int type = 1;

    /**
     * Page number: reset to 1 on refresh, raised on load-more, and lowered again when a load-more
     * request fails.
     */
    protected int nowpage = 1;

    /** 列表单选的位置 */
    protected int poi;

    /**
     * 1-打开侧边菜单 2-关闭页面
     */
    protected int backType=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.infolist, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first because initView uses list, top_text and back, and initView
        // must run before showfirstView, which needs infoListService.
        findViewById();
        initView();
        showfirstView();
    }

    private void findViewById() {
        back = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn);
        settingBtn = (Button) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_setting_btn);
        top_rl = (RelativeLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_rl);
        top_text = (TextView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.top_title_txt);
        nodata_layout = (LinearLayout) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.message_nodata_layout);
        list = (SingleLayoutListView) root.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.list);
        // Load-more starts enabled; showView switches it off once a page shorter than
        // BaseConfig.LIST_COUNT arrives.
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
            public void handleMessage(Message msg) {
                // Both indicators are stopped on every message, whichever gesture started the
                // request.
                list.onRefreshComplete();
                list.onLoadMoreComplete();
                // INFO_LIST re-reads the current page through getInfoList instead of showing data
                // directly.
                if (msg.what == MessageCenterService.INFO_LIST) {
                    list.setLoadFailed(false);
                    infoListService.getInfoList(nowpage);
                } else if (msg.what == 123) {
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else {
                    // Any other message counts as a failure; a failed load-more undoes the
                    // nowpage++ from onLoadMore, so the same page is requested next time.
                    list.setLoadFailed(true);
                    if (MessageCenterFragment.this.more) {
                        nowpage--;
                    }
                }

                super.handleMessage(msg);
            }
        };

        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);

        infoListService = new MessageCenterService(getActivity(), handler);

        prepareParams();
        top_text.setText("消息中心");
        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MessageCenterFragment.this.refresh = true;
                MessageCenterFragment.this.more = false;
                MessageCenterFragment.this.nowpage = 1;
                requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MessageCenterFragment.this.more = true;
                MessageCenterFragment.this.refresh = false;
                MessageCenterFragment.this.nowpage++;
                requestData();
            }
        });

        back.setOnClickListener(this);

    }

    /**
     * listview第一次显示读取本地数据库
     */
    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        // The first page is requested through getInfoList before requestData asks for newer
        // entries with refresh set.
        infoListService.getInfoList(nowpage);

        requestData();
    }

    public void requestData() {
        // Example: on refresh with entries shown, time is the first entry's time and type is 1; on
        // load-more, it is the last entry's time and type is 2; with an empty list, time stays an
        // empty string.
        time = "";
        if (refresh) {
            if (arrayList.size() > 0) {
                time = arrayList.get(0).getTime();
            }
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                time = arrayList.get(arrayList.size() - 1).getTime();
            }
            type = 2;
        }
        infoListService.requestInfoList(time, type);
    }

    protected void showView() {
        if (refresh) {
            // Refresh replaces the list; load-more appends to it.
            arrayList.clear();
        }
        arrayList.addAll(moreList);

        if (arrayList.size() > 0) {
            nodata_layout.setVisibility(View.GONE);

        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }

        // A page of at least BaseConfig.LIST_COUNT entries means more may follow, so load-more
        // stays on; a shorter page turns it off. This is re-evaluated on every delivered page, so
        // a later full page turns it back on.
        if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        listsAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        // getArguments() is used without a null check, so the fragment needs an arguments bundle;
        // a missing key defaults to 1, which opens the side menu on back.
        backType= getArguments().getInt("backType",1);
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position is shifted down by one before indexing arrayList, so row 1 maps to the
            // first entity; poi is remembered for onActivityResult.
            poi = position - 1;
            Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), poi, "", "");
            // A null intent means no screen is opened for this entry.
            if (intent != null) {
                // When the fragment is nested, the parent fragment starts the activity with
                // request code 3, so the result is delivered to the parent's onActivityResult.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 3);
                } else {
                    startActivityForResult(intent, 3);
                }
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 or 44 carrying "readok" are handled; the returned entity is marked
        // read through the service and replaces the entry at poi, the last clicked position.
        if((resultCode==33||resultCode==44)&&data!=null){
            if("readok".equals(data.getStringExtra("result"))){
                InfoListEntity entity=(InfoListEntity) data.getSerializableExtra("listEntity");
                infoListService.isRead(entity.getInfoId());
                arrayList.remove(poi);
                arrayList.add(poi, entity);
                listsAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.eldero.android.injgl.jmportal.activity.R.id.top_back_btn:
                // backType 1 casts the host to SlideMenuActivity and opens its menu, 2 closes the
                // host, and any other value does nothing.
                if(backType==1){
                    SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
                    slideMenuActivity.showMenu();
                }else if(backType==2){
                    getActivity().finish();
                }
                break;
        }
    }
}
