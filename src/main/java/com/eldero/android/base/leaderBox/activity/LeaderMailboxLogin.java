/*
 * Logs a user in to the leader mailbox. The button handler trims both fields and prompts if either
 * is empty; otherwise it asks LeaderMailBoxService to log in, using the handler built in
 * prepareparm. The reply reaches that handler as a LOGIN message carrying a user entity, and the
 * screen closes only on a "true" result with no error text.
 */
package com.eldero.android.base.leaderBox.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.base.leaderBox.model.LeaderMailBoxService;
import com.eldero.android.base.leaderBox.model.LeaderMailboxUserEntity;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

public class LeaderMailboxLogin extends BaseActivity {
 private Button login_btn,back_btn;
 private EditText loginId ,loginPwd;//登录用户的用户名 登录用户的密码
 private LeaderMailboxUserEntity userEntity;//登录返回的用户实体
 private Handler handler;//login
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.leaderbox_login);
  findViewById();
  prepareparm();
 }

 
 private void findViewById(){
 
  login_btn = (Button)findViewById(R.id.login_btn);
  login_btn.setOnClickListener(new OnClickListener() {
   public void onClick(View v) { 
      // loginId and loginPwd are assigned further down in this method, but the listener reads them
      // only when clicked, after they are set.
      String userLoginId = String.valueOf(loginId.getText()).trim();
      String userLogPws = String.valueOf(loginPwd.getText()).trim();
    if(!"".contentEquals(userLoginId) &&  !"".equals(userLogPws)){
     // A new service is created on every tap, and each one gets the shared handler.
     LeaderMailBoxService huDongPlatformService = new LeaderMailBoxService(LeaderMailboxLogin.this,handler);
     huDongPlatformService.userlogin(userLoginId,userLogPws); 
    }else{
     Toast.makeText(LeaderMailboxLogin.this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
    }
   }
  });
  back_btn = (Button)findViewById(
    R.id.back);
  back_btn.setOnClickListener(new OnClickListener() {
   public void onClick(View v) { 
    finish();
    overridePendingTransition(0, R.anim.activity_out);
   }
  });
  
  loginId = (EditText)findViewById(R.id.login_id_input);
  loginPwd = (EditText)findViewById(R.id.login_password_input);
 }
 
 @SuppressLint("HandlerLeak")
 private void prepareparm() {
  // Bound to the main thread's looper, so the toasts and finish run there.
  handler = new Handler() {
   public void handleMessage(Message msg) {
    // Messages with any other arg1 are ignored.
    if (msg.arg1 == LeaderMailBoxService.LOGIN) { 
     userEntity = (LeaderMailboxUserEntity) msg.obj;
     // A "true" result can still carry an error message; that message is shown and the screen
     // stays open.
     if ("true".equals(userEntity.getLogResult())) {
      if (userEntity.getErrorMsg() != null && !"".equals(userEntity.getErrorMsg())) {
       Toast.makeText(LeaderMailboxLogin.this, userEntity.getErrorMsg(),
         Toast.LENGTH_SHORT).show();
      } else {
       Toast.makeText(LeaderMailboxLogin.this, "登录成功", Toast.LENGTH_SHORT).show();
       finish();
      }
     } else {
      Toast.makeText(LeaderMailboxLogin.this, "登录失败", Toast.LENGTH_SHORT).show(); 
     } 
   }    
    }
  }; 
 } 
 
}
