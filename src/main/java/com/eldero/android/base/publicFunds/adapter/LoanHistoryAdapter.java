/*
 * Binds PersonalLoanEntity items to the row layout given at construction, showing date, summary,
 * period count and balance. It uses the same holder-in-tag reuse, the same grey and white
 * alternation by position, and a fixed color on the summary text.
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

import com.eldero.android.base.publicFunds.model.PersonalLoanEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.List;

public class LoanHistoryAdapter extends ArrayAdapter<PersonalLoanEntity> {

	/**
	 * Row layout inflated for each new row.
	 */
	private int textViewResourceId;
	
	public LoanHistoryAdapter(Context context, int resource,
			List<PersonalLoanEntity> objects) {
		super(context, resource, objects);
		this.textViewResourceId=resource;
	}	
	
    /**
     * Cached child views of one row, stored in the row's tag.
     */
    private class HistoryHolder{

        private TextView history_date;            //日期
        private TextView history_summary;          //摘要
        private TextView history_period;            //期数
        private TextView history_amountcount;          //账户余额
        private LinearLayout history_selection;             //选择框
   }
    
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder historyHolder;
		PersonalLoanEntity loanEntity=getItem(position);
		
		//新建一个view用来加载布局并获取布局中的控件 
        if (convertView==null) {
        	convertView=LayoutInflater.from(getContext()).inflate(textViewResourceId, null);
        	historyHolder=new HistoryHolder();
        	historyHolder.history_date=(TextView) convertView.findViewById(R.id.history_date);                 //日期
        	// Summary and period are looked up by the history_business and history_amount ids, so
        	// the row layout must define those ids.
        	historyHolder.history_summary=(TextView) convertView.findViewById(R.id.history_business);         //摘要
        	historyHolder.history_period=(TextView) convertView.findViewById(R.id.history_amount);             //期数
        	historyHolder.history_amountcount=(TextView) convertView.findViewById(R.id.history_amountcount);   //账户余额
        	historyHolder.history_selection=(LinearLayout) convertView.findViewById(R.id.history_selection);   //选择框
        	convertView.setTag(historyHolder);
        }else{
        	// A recycled row takes its holder from the tag; all its fields are overwritten below.
        	historyHolder=(HistoryHolder) convertView.getTag();
        }
        
        //设置数据
        historyHolder.history_date.setText(loanEntity.getHistory_date());                             //设置日期
        historyHolder.history_summary.setText(loanEntity.getHistory_summary());                      //业务摘要 
        historyHolder.history_period.setText(loanEntity.getHistory_period());                           //期数 
        historyHolder.history_amountcount.setText(loanEntity.getHistory_amountcount());               //账户余额
        //设置不同行的背景颜色设置
        if(position%2==0){
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#cccccc"));
        }else{
        	historyHolder.history_selection.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Only the summary is recolored; the period keeps the color set in the layout.
        historyHolder.history_summary.setTextColor(Color.parseColor("#0099FF"));
    	return convertView;
	}
	
}
