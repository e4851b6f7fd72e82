/*
 * Shows a paged list of mailbox letters. It loads them through LeaderMailBoxService and collects
 * the pages in fileListall. onCreate binds the views, builds the Handler and prepares the "more"
 * footer before it sends the first request. The service is built with that handler, and each reply
 * arrives as a message whose arg1 names the request and whose obj carries one page. A search
 * result comes back through onActivityResult and restarts paging from page 1 with its keyword. The
 * scroll position is saved in onPause and restored in onResume.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.adapter.LeaderMailboxFileListAdapter;
import com.eldero.android.base.leaderBox.model.LeaderMailBoxService;
import com.eldero.android.base.leaderBox.model.LeaderMailboxFileEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.platform.activity.R;

import java.util.ArrayList;

public class LeaderMailboxList extends BaseActivity {  
 private Button  back ,search;
 private TextView moreTv;//加载更多
 private ProgressBar morePro,progress;//加载更多，加载 之后点击更多加载单位列表的进度条
 private LeaderMailBoxService huDongPlatformService;
 private Handler handler;
 private ListView leadermailbox_infolist;//查询到的办件列表
 private LeaderMailboxFileListAdapter fileListAdapter;
 private RelativeLayout relativeback;//加载进度条
 private int flagWho;
 private ArrayList<LeaderMailboxFileEntity> fileList; 
 private View footView;//加载更多要加的布局
 private String keyword="";//信件搜索时候的关键字
 /**
  * Holds every page since the last search. The adapter keeps this same list, so it is cleared and
  * appended to rather than replaced.
  */
 private ArrayList<LeaderMailboxFileEntity> fileListall=new ArrayList<LeaderMailboxFileEntity>();//所有搜索返回的信件列表
 /**
  * Current page number, starting at 1. clickMore increments it and a new search resets it to 1.
  */
 private int nowpage=1;
 /**
  * Either the first visible row saved on pause or an index returned with resultCode 333; onResume
  * scrolls to it.
  */
 private int position;
 private String logid,logpwd;
  @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);    
  setContentView(com.eldero.android.injgl.jmportal.activity.R.layout.leadermailboxlist);
  findViewById();
  // initView passes this handler to the service, so the handler has to exist first.
  preparparm();  
  // The footer is inflated before any reply, since the handler removes and re-adds it.
  preFootView();
  initView();
  
 }
 
 private void findViewById(){
  back = (Button)findViewById(com.eldero.android.injgl.jmportal.activity.R.id.back);
  search = (Button)findViewById(com.eldero.android.injgl.jmportal.activity.R.id.search);
  leadermailbox_infolist = (ListView)findViewById(com.eldero.android.injgl.jmportal.activity.R.id.leadermailbox_infolist);
  relativeback = (RelativeLayout)findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_proRelLayout); 
  progress = (ProgressBar)findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_progressbarloading); 
  leadermailbox_infolist.setVisibility(View.GONE);
  relativeback.setVisibility(View.VISIBLE);
  progress.setVisibility(View.VISIBLE);
 }
 
 
 @SuppressLint("HandlerLeak")
 private void preparparm() {
   
     SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
     Intent i = getIntent();
     logid = preferences.getString("loginId", "");
     logpwd= i.getStringExtra("logpwd");
     // A no-argument Handler binds to the looper of the thread that creates it, here the main
     // thread, so handleMessage can update views directly.
     handler = new Handler() {
   public void handleMessage(Message msg) {
    relativeback.setVisibility(View.GONE);
    progress.setVisibility(View.GONE); 
    leadermailbox_infolist.setVisibility(View.VISIBLE);
    flagWho = msg.arg1;//用于判断是哪个请求返回的信息
    fileList=(ArrayList<LeaderMailboxFileEntity>) msg.obj; 
       
     // Any page whose size is not exactly 15 is treated as the last one and the footer is dropped;
     // for example, a reply of 7 rows removes it.
     if(fileList.size()!=15){
      leadermailbox_infolist.removeFooterView(footView);
     }
     else{
      // This undoes the spinner state set when the footer was clicked.
      moreTv.setVisibility(View.VISIBLE);
      morePro.setVisibility(View.GONE);
      // Removing before adding keeps exactly one footer when several full pages arrive in a row.
      leadermailbox_infolist.removeFooterView(footView);
      leadermailbox_infolist.addFooterView(footView);
     }
     showList(flagWho);
   }; 
  };  
 }
 /*
  * 对返回的信件列表进行处理，222为信件列表
  * 更新 fileListall（包括加载更多 和 搜索返回的列表）
  */
 private void showList(int flagWho){
  
  if (flagWho==LeaderMailBoxService.FILELIST){
    
	// fileList holds only the newest page; appending it keeps the earlier pages on screen.
	fileListall.addAll(fileList);
	
   if(fileListall.size()==0){
    Toast.makeText(this, "办件列表为空！", Toast.LENGTH_SHORT).show();
   }
   
   // The size decides between a refresh and a new adapter. A first page of 15 gives 15, so a new
   // adapter is set; a second page of 15 gives 30, so the existing adapter is notified. After a
   // search clears the list, the size is 15 or less again and a fresh adapter is built.
   if(fileListall.size()>15){
    fileListAdapter.notifyDataSetChanged();//加载更多时刷新列表
   }else{
    /* 第一次加载列表时创建适配器
     */
    fileListAdapter = new LeaderMailboxFileListAdapter(LeaderMailboxList.this,fileListall);
    leadermailbox_infolist.setAdapter(fileListAdapter);
   }
   
  }
 }
 
 
 /*
  * 界面初始化
  */
 private void initView(){
  back.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {  
    finish();        
    overridePendingTransition(0, com.eldero.android.injgl.jmportal.activity.R.anim.activity_out);
   }
  });
  search.setOnClickListener(new OnClickListener() {
   
   @Override
   public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(LeaderMailboxList.this, LeaderMailboxlistSearch.class);
    // The search screen's answer is recognised by resultCode 35 in onActivityResult, not by this
    // request code.
    startActivityForResult(intent, 1);
    overridePendingTransition(R.anim.activity_in, 0);
   }
  });
  leadermailbox_infolist.setOnItemClickListener(listener);

  // The service keeps this handler, and every later getFileList call, from clickMore and from
  // search, reuses this instance.
  huDongPlatformService = new LeaderMailBoxService(LeaderMailboxList.this,handler);
  Bundle params = new Bundle(); 
  
  // The same parameter set is built in onActivityResult and clickMore; only pagenum and keyword
  // differ between them.
  params.putString("sysid", "1");
  params.putString("pagenum", String.valueOf(nowpage));
  params.putString("num","");
  params.putString("logid",logid);
  params.putString("pwd",logpwd); 
  params.putString("keyword", keyword);
  huDongPlatformService.getFileList(params);
  
 }
 private OnItemClickListener listener = new OnItemClickListener() {
  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id) { 
   Intent intent = new Intent(LeaderMailboxList.this, LeaderMailboxContent.class);
   intent.putExtra("flagWho", 222);
   // Passes the whole accumulated list plus the tapped index, not a single entry.
   intent.putExtra("fileList", fileListall);   
   intent.putExtra("position", position);
   startActivityForResult(intent,222);
   overridePendingTransition(R.anim.activity_in, 0);
   
  }
 };
 
 /*
    * onActivityResult 返回到当前界面执行的方法
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        // resultCode 35 carries a search keyword. The list is hidden behind the progress view,
        // paging restarts at 1 and old results are cleared so that showList builds a new adapter.
        if(resultCode==35){
         nowpage = 1;
         leadermailbox_infolist.setVisibility(View.GONE);
         relativeback.setVisibility(View.VISIBLE);
         progress.setVisibility(View.VISIBLE);
         
         keyword = data.getStringExtra("keyword");
         fileListall.clear();
         Bundle params = new Bundle(); 
         
         params.putString("sysid", "1");
         params.putString("pagenum","1");
         params.putString("num","");
         params.putString("logid",logid);
         params.putString("pwd",logpwd);
         params.putString("keyword", keyword);
          
         huDongPlatformService.getFileList(params);
              
        }
        if(resultCode==333){
          // onActivityResult runs before onResume, so this index replaces the one saved in onPause
          // and is the row setSelection scrolls to.
          position = data.getIntExtra("position", 0);
        }
        
	
   }
   
   /*
    * 保持以前浏览的位置
    */
   @Override
   protected void onResume() {
     super.onResume();
     leadermailbox_infolist.setSelection(position);
   }
   
   /*
    * 记录浏览的位置
    */
   @Override
   protected void onPause() {
     super.onPause();
     // Saved here so that returning to the screen lands on the same row.
     position =leadermailbox_infolist.getFirstVisiblePosition();
   }
   
   /**
    *  在列表界面准备更多视图
    */
   private void preFootView(){
    footView = LayoutInflater.from(LeaderMailboxList.this).inflate(com.eldero.android.injgl.jmportal.activity.R.layout.footview,null);
    morePro = (ProgressBar) footView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.foot_progressbarloading); 
    moreTv = (TextView) footView.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.footTV01);
    footView.setVisibility(View.VISIBLE);
    
    footView.setOnClickListener(new OnClickListener() {
     public void onClick(View v) {
           
      // Swaps the label for a spinner until the next reply arrives.
      moreTv.setVisibility(View.GONE);
      morePro.setVisibility(View.VISIBLE);
         
      clickMore();
     }
    });
   }
   
   /*
    * 点击更多
    */
   private void clickMore(){
    
    // Advances to the next page and repeats the current keyword, so loading more after a search
    // stays within that search.
    nowpage=nowpage+1;
    Bundle params = new Bundle(); 
    
    params.putString("sysid", "1");
    params.putString("pagenum",String.valueOf(nowpage));
    params.putString("num","");
    params.putString("logid",logid);
    params.putString("pwd",logpwd);
    params.putString("keyword", keyword);
     
    huDongPlatformService.getFileList(params);
   }

}
