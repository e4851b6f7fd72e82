/*
 * Shows a like button with its count. On start it asks PariseService for the count, and a click
 * asks it to record a like. Replies come back through one Handler, which keeps the shown count in
 * num so that an accepted like can add one to the server's figure.
 */
package com.eldero.android.base.praise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.injgl.jmportal.activity.R;

public class PariserDemoFragment extends Fragment{
	
	private PariseService pariseService;
	private View root;
	
	private ImageView pariseImg;
	private TextView pariserNum;
	
	private Handler handler;
	private PariseNumEntity entity=new PariseNumEntity();
	
	private int num=0;
	
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.parise_layout, container,false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pariseImg = (ImageView) root.findViewById(R.id.pariseimg);
		pariserNum = (TextView) root.findViewById(R.id.parisenum);
		pariseImg.setEnabled(true);
		initView();
	}
	
	
	@SuppressLint("HandlerLeak")
	private void initView(){
		
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				if(msg.what ==PariseService.PARISE){
					num++;
					pariserNum.setText(num+"");
					pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);
					// Disabling the image stops this view from sending more likes after one has
					// been accepted.
					pariseImg.setEnabled(false);
				}else if(msg.what==PariseService.PARISE_NUM){
					entity =(PariseNumEntity) msg.obj; 
			    	String goodnum = entity.getGoodnum(); //赞的次数
			    	
			    	if((goodnum != null)&&!("").equals(goodnum)){
			    		pariserNum.setText(goodnum);
			    		// Example: goodnum "5" shows 5 and sets num to 5, so a later accepted like
			    		// shows 6.
			    		num = Integer.parseInt(goodnum);
			    	}
				}
				
			}
		};
		
		// Built after the handler because the service keeps the handler it is given and posts both
		// results to it.
		pariseService = new PariseService(getActivity(),handler); 
		//显示值赞数
		pariseService.requestPariseNum("","",1);
		
		//点赞事件
		pariseImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				pariseService.requestParise("","",1);
			}});
		
	}

}
