/*
 * Binds a list of AccountQueryEntity items to the row layout given at construction, filling in
 * date, business summary, amount and balance. A holder stored in each row's tag caches the child
 * views, so findViewById only runs when a row is first inflated and recycled rows reuse the cached
 * lookups. Rows alternate grey and white backgrounds by position, and the summary and amount texts
 * get fixed colors.
 */
package com.eldero.android.base.publicFunds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.base.publicFunds.model.AccountQueryEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.List;

public class AccountHistoryAdapter extends ArrayAdapter<AccountQueryEntity> {
	
	/**
	 * Despite its name, this holds the whole row layout passed as resource, and it is inflated for
	 * each new row.
	 */
	private int textViewResourceId;

	public AccountHistoryAdapter(Context context, int resource,
			List<AccountQueryEntity> objects) {
		super(context, resource, objects);
		this.textViewResourceId=resource;
	}	
	
    /**
     * Cached child views of one row, kept in that row's tag.
     */
    private class HistoryHolder{

        private TextView history_date;            //日期
        private TextView history_business;          //业务摘要
        private TextView history_amount;            //发生额
        private TextView history_amountcount;          //账户余额
        private LinearLayout history_selection;             //选择框
   }

	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder historyHolder;
		AccountQueryEntity pfaEntity=getItem(position);
		//新建一个view用来加载布局并获取布局中的控件 
        if (convertView==null) {
        	// Inflating with a null parent means the root's layout parameters from the XML are not
        	// applied.
        	convertView=LayoutInflater.from(getContext()).inflate(textViewResourceId, null);
        	historyHolder=new HistoryHolder();
        	historyHolder.history_date=(TextView) convertView.findViewById(R.id.history_date);          //日期
        	historyHolder.history_business=(TextView) convertView.findViewById(R.id.history_business);    //业务摘要
        	historyHolder.history_amount=(TextView) convertView.findViewById(R.id.history_amount);        //发生额
        	historyHolder.history_amountcount=(TextView) convertView.findViewById(R.id.history_amountcount);   //账户余额
        	historyHolder.history_selection=(LinearLayout) convertView.findViewById(R.id.history_selection);   //选择框
        	convertView.setTag(historyHolder);
        }else{
        	// On a recycled row, every text and color is set again below, so nothing from the
        	// previous item stays visible.
        	historyHolder=(HistoryHolder) convertView.getTag();
        }
        //设置数据
        historyHolder.history_date.setText(pfaEntity.getHistory_date());                             //设置日期
        historyHolder.history_business.setText(pfaEntity.getHistory_business());                     //业务摘要 
        historyHolder.history_amount.setText(pfaEntity.getHistory_amount());                         //发生额 
        historyHolder.history_amountcount.setText(pfaEntity.getHistory_amountcount());               //账户余额
        //设置不同行的背景颜色设置
        if(position%2==0){
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#cccccc"));
        }else{
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // These colors are applied on every call rather than only at inflation.
        historyHolder.history_business.setTextColor(Color.parseColor("#0099FF"));
        historyHolder.history_amount.setTextColor(Color.parseColor("#339999"));
    	return convertView;
	}

}
