/*
 * Renders survey results as a list: each row shows a question's title and, under it, one progress
 * bar for each answer, filled to that answer's share of the question's total. getView picks the
 * row type, inflates a row or reuses a recycled one, then sets the title. It passes the answers
 * and the total to initProgressBar, which rebuilds the row's bars from scratch on every bind. All
 * entities are read from the list given to the constructor.
 */
package com.eldero.android.base.researchOnLine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.base.researchOnLine.model.OnlineAnswerEntity;
import com.eldero.android.base.researchOnLine.model.OnlineDetailEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ReSearchOnlineResultAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * The constructor replaces this empty list with the caller's own list, which is not copied, so
	 * getCount and getView read whatever the caller's list holds at the time.
	 */
	private ArrayList<OnlineDetailEntity> list = new ArrayList<OnlineDetailEntity>();
	private int radiobuttonType = 0;
	private int checkboxType = 1;
	public ReSearchOnlineResultAdapter(Activity activity,ArrayList<OnlineDetailEntity> list){
		this.activity = activity;
		this.list = list;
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
		return position;
	}

	/**
	 * Only position 1 gets type 1, and every other position, including 0, gets type 0. Because
	 * getViewTypeCount returns 2, a recycled row is only handed back to a position of the same
	 * type.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if(position==0){
			type=radiobuttonType;
		}else if(position==1){
			type=checkboxType;
		}else{
			type=radiobuttonType;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineDetailEntity entity = list.get(position);
		int type = getItemViewType(position);
		// Both branches inflate the same layout and bind it in the same way, so the type only
		// keeps recycled rows apart.
		switch(type) {
		case 0:
			// A new row is inflated only when there is no recycled view to reuse, and it is
			// inflated without a parent.
			if (convertView == null) {  
				convertView = LayoutInflater.from(activity).inflate(R.layout.research_online_result_item, null);  
			}
			LinearLayout resultLinear1 = ViewHolderUtil.get(convertView, R.id.result_linear);
			TextView titleTxt1 = ViewHolderUtil.get(convertView, R.id.title_txt);
			titleTxt1.setText(entity.getTitleName());
			initProgressBar(resultLinear1,entity.getAnswerEntities(),entity.getTotal());
			break;
		case 1:
			if (convertView == null) {  
				convertView = LayoutInflater.from(activity).inflate(R.layout.research_online_result_item, null);  
			}
			LinearLayout resultLinear = ViewHolderUtil.get(convertView, R.id.result_linear);
			TextView titleTxt = ViewHolderUtil.get(convertView, R.id.title_txt);
			titleTxt.setText(entity.getTitleName());
			initProgressBar(resultLinear,entity.getAnswerEntities(),entity.getTotal());
			break;
		}
		return convertView; 
	}

	/**
	 * Builds one bar row for each answer, numbered from 1 (for example "1、" followed by the answer
	 * title), and appends the rows to resultLinear in answer order.
	 */
	private void initProgressBar(LinearLayout resultLinear,ArrayList<OnlineAnswerEntity> answers,double totalNum) {
		// Shares are rounded to one decimal, and below 1 there is no leading zero. For example, 3
		// of 7 gives 42.857…, which formats as "42.9", and 1 of 200 gives ".5", which still parses
		// as 0.5. The point is written as "." whatever the device's language, so that it parses.
		DecimalFormat df = new DecimalFormat("##.0", DecimalFormatSymbols.getInstance(Locale.US));
		resultLinear.removeAllViews(); // 复用的行先清掉上一题的进度条
		for (int i = 0; i < answers.size(); i++) {
			OnlineAnswerEntity surveyAnswer = answers.get(i);
			View prgressView = LayoutInflater.from(activity).inflate(R.layout.research_online_result_progressbar, null);
			TextView resultTxt = (TextView)prgressView.findViewById(R.id.result_title);
			resultTxt.setText((i+1)+"、"+surveyAnswer.getAnswerTitle());
			double answerNum = surveyAnswer.getAnswerNum();
			// Percentage of the question's total: for example, 3 answers out of 12 gives 25.0,
			// which the formatter writes as "25.0".
			double share = answerNum/totalNum*100;
			String progress = df.format(share);
			ProgressBar pbResearch = (ProgressBar) prgressView.findViewById(R.id.online_result_pb);
			// The first five answers each get their own bar drawable, and the sixth and every
			// later answer share style6.
			if(i==0){
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style1);  
				// The new drawable takes the old drawable's bounds, so it draws over the same area
				// until the next layout pass.
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}else if(i==1){
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style2);  
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}else if(i==2){
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style3);  
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}else if(i==3){
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style4);  
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}else if(i==4){
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style5);  
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}else{
				Drawable drawable = activity.getResources().getDrawable(R.drawable.research_seekbar_style6);  
				drawable.setBounds(pbResearch.getProgressDrawable().getBounds()); 
				pbResearch.setProgressDrawable(drawable);
			}
			// The formatted string is parsed back and multiplied by ten so that the one decimal
			// kept survives as an integer: "42.9" becomes 429 and "25.0" becomes 250.
			pbResearch.setProgress((int)(Double.parseDouble(progress)*10));
			resultLinear.addView(prgressView);
		}
	}
}
