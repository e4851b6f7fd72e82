/*
 * Shows one lookup result, which arrives as a serialized SheBaoEntity under the extra key
 * shebaoEntity. onCreate binds the views and shows a progress dialog, then lets the empty
 * modifyTopLayout hook run. initView then fills every text view and dismisses the dialog in the
 * same call. Each contribution line is built from the month, a fixed phrase, the amount and a
 * unit, and chageTextColor highlights the amount.
 */
package com.eldero.android.base.shebaoInfo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shebaoInfo.model.SheBaoEntity;
import com.eldero.android.injgl.jmportal.activity.R;

public class SheBaoSearchResult extends BaseActivity{
	
	private TextView from,name,cardId,identifyId,unit,state,endowment,medical,unemployment,injury,birth;
	protected Button back;
	private ProgressDialog progressDialog;
	protected RelativeLayout top_layout;
	protected TextView top_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shebao_result);
		findViewById();
		modifyTopLayout();
		
		initView();
	}
	
	public void modifyTopLayout(){
		
	}
	
	public void findViewById(){
		from = (TextView) findViewById(R.id.source);
		name = (TextView) findViewById(R.id.name);
		cardId = (TextView) findViewById(R.id.card);
		identifyId = (TextView) findViewById(R.id.sfz);
		unit = (TextView) findViewById(R.id.dw);
		state = (TextView) findViewById(R.id.state);
		endowment = (TextView) findViewById(R.id.yl);
		medical = (TextView) findViewById(R.id.medic);
		unemployment = (TextView) findViewById(R.id.sy);
		injury = (TextView) findViewById(R.id.gs);
		birth = (TextView) findViewById(R.id.bear);
		back = (Button) findViewById(R.id.back);
		top_layout = (RelativeLayout) findViewById(R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SheBaoSearchResult.this.finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		progressDialog = new ProgressDialog(SheBaoSearchResult.this);
		progressDialog.setMessage("正在查询");
		// The dialog is shown here and dismissed at the end of initView, and both steps run inside
		// onCreate.
		progressDialog.show();
	}
	
	public void initView(){
		Intent intent = getIntent();
		// The key matches the one SheBaoSearchActivity puts into the bundle before starting this
		// screen.
		SheBaoEntity shebaoentity = (SheBaoEntity) intent.getExtras().getSerializable("shebaoEntity");
		
		// The label's layout text is kept as a prefix, giving label:value; an empty source leaves
		// the label unchanged.
		if(!"".equals(shebaoentity.getFrom())){
			setDataIntoText(from, from.getText().toString()+":"+shebaoentity.getFrom());
		}
		
		setDataIntoText(name, shebaoentity.getName());
		setDataIntoText(cardId, shebaoentity.getCardId());
		setDataIntoText(identifyId, shebaoentity.getIdentifyId());
		setDataIntoText(unit, shebaoentity.getUnit());
		setDataIntoText(state, shebaoentity.getState());
		
		// Each line reads month, fixed phrase, amount, unit; for example, month 3 and endowment
		// 120 give 3月份缴纳120元. All five lines use the same month.
		endowment.setText(chageTextColor(shebaoentity.getMonth()+"月份缴纳"+shebaoentity.getEndowment() + "元"));
		medical.setText(chageTextColor(shebaoentity.getMonth()+"月份缴纳"+shebaoentity.getMedical() + "元"));
		unemployment.setText(chageTextColor(shebaoentity.getMonth()+"月份缴纳"+shebaoentity.getUnemployment() + "元"));
		injury.setText(chageTextColor(shebaoentity.getMonth()+"月份缴纳"+shebaoentity.getInjury() + "元"));
		birth.setText(chageTextColor(shebaoentity.getMonth()+"月份缴纳"+shebaoentity.getBirth() + "元"));
		
		progressDialog.dismiss();
	}
	
	private void setDataIntoText(TextView tv, String data){
		tv.setText(data);
	}
	
	private SpannableStringBuilder chageTextColor(String ostr){
		SpannableStringBuilder style=new SpannableStringBuilder(ostr);
		// The span starts just past the four-character phrase and ends before the last character,
		// so only the amount is colored. For 3月份缴纳120元, indexOf gives 1, so start is 5; length 9
		// minus 1 gives an end of 8, which covers 120.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")),ostr.indexOf("月份缴纳")+4, ostr.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

}
