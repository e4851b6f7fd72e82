/*
 * Supplies the rows for a list of past feedback entries. Each row is inflated from
 * product_opinion_list_item and filled with a fixed title, a formatted creation time and the
 * indented feedback text. The adapter keeps the caller's list by reference; notifyDataChanged
 * swaps in a new list and asks the bound view to redraw.
 */
package com.eldero.android.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 介绍:意见箱历史记录adapter
 */
public class OpinionAdapter extends BaseAdapter {
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
    private Activity activity;

    public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * 更新数据
     *
     * @param changelist 数据集合
     */
    public void notifyDataChanged(ArrayList<OpinionEntity> changelist) {
        // The reference is stored as given, and getCount reads the size each time, so it follows
        // the list the caller passed.
        list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to an entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only new rows are inflated; in both cases the three
        // TextViews are then fetched through ViewHolderUtil.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.product_opinion_list_item, null);
        }

        TextView titleTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.opinionlist_item_title);
        TextView timeTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.opinionlist_item_time);
        TextView contentTxt = (TextView) ViewHolderUtil.get(convertView,
                R.id.opinionlist_item_content);

        OpinionEntity opinionEntity = new OpinionEntity();
        opinionEntity = list.get(position);
        // 数据库入库时间
        String time = opinionEntity.getVc_createtime();
        // vc_createtime is read as a numeric string and passed to TimeConvertUtil.formatDate2. A
        // null or empty value gives a blank time, and a non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if (time != null && !"".equals(time)) {
            time = TimeConvertUtil.formatDate2(Long.parseLong(time.toString()));
        } else {
            time = "";
        }
        titleTxt.setText("您的反馈");
        timeTxt.setText(time);
        // Two full-width spaces indent the first line, in Chinese paragraph style.
        contentTxt.setText("　　" + opinionEntity.getVc_feedback());
        return convertView;
    }
}
