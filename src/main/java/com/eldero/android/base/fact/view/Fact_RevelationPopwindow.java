/*
 * Shows a two-button popup anchored to the activity's top layout and starts a recording, album or
 * camera activity for the chosen option. Flag "two" shows only a recording button, which launches
 * the sound recorder directly after checking that it is installed. Flag "three" offers album and
 * camera. getPopWin must run before showPopWin, which toggles the popup between shown and
 * dismissed.
 */
package com.eldero.android.base.fact.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.injgl.jmportal.activity.R;

/**
 * Fact_RevelationPopwindow
 * 该类功能：弹出录音、相册、拍照的选择窗口
 */
public class Fact_RevelationPopwindow implements OnClickListener
{
  private Activity activity;
  private PopupWindow popWin;
  private RelativeLayout layout;
  private View view;
  private Button btn1,btn2;
  /**
   * IMAGE_CODE and CAPTURE_CODE equal those in Fact_BottomPopwindow. TAKE_AUDIO_CODE here is 2,
   * but the recording branch sends Fact_BottomPopwindow.TAKE_AUDIO_CODE (5), so result handlers
   * must match 5 for audio from this popup.
   */
  public static int IMAGE_CODE  = 0;
  public static int CAPTURE_CODE = 1;
  public static int TAKE_AUDIO_CODE = 2;
  private String flag;
  
  public Fact_RevelationPopwindow(Activity activity,String flag){
	  this.activity = activity;
	  this.flag = flag;
  }
 
  public void getPopWin() {
	  view = activity.getLayoutInflater().inflate(
       	   R.layout.fact_revelation_popwin, null);
       layout = (RelativeLayout) activity.findViewById(R.id.top);
       btn1 = (Button) view.findViewById(R.id.btn1);
       btn2 = (Button) view.findViewById(R.id.btn2);
       // In mode "two" btn2 is hidden, so btn1 is the only reachable button.
       if("two".equals(flag)){
    	   btn2.setVisibility(View.GONE);
    	   btn1.setText("录音");
       }else if("three".equals(flag)){
    	   btn1.setText("打开相册");
    	   btn2.setText("拍照");
       }
       btn1.setOnClickListener(this);
       btn2.setOnClickListener(this);
   
    }

   /**
    * 展现PopWin
    * */

   public void showPopWin() {
       if (popWin == null) {
	       // 参数设置
	       popWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
	    		   LayoutParams.WRAP_CONTENT);
	       popWin.setAnimationStyle(com.eldero.android.base.platform.activity.R.style.AppBaseTheme);
	       // The anchor view only supplies the window; with offset 0 the popup sits flush against
	       // the bottom of the screen.
	       popWin.showAtLocation(layout, Gravity.BOTTOM
	               | Gravity.LEFT, 0, 0);
	      
       } else {
           // Cleared after dismissing, so the next call shows it again.
           popWin.dismiss();
           popWin = null;
       }
   }

   /**
    * 关闭popWin
    * */

   public void changPopupWindow() {
       if (popWin != null && popWin.isShowing()) {
           popWin.dismiss();
           popWin = null;
       }
   }
@Override
public void onClick(View v) {
	if (v.getId()==R.id.btn1) {
		 
		 if("two".equals(flag)){
			boolean isInstall = new Fact_CheckIsInstallSomeApp().checkSomeApp(activity,
                   "com.android.soundrecorder");
			// The recorder is launched only if the check succeeds; otherwise a toast says no
			// recording device was found.
			if(isInstall){
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/amr");
                // Setting the class name pins the intent to that recorder activity, so no app
                // chooser is shown.
                intent.setClassName("com.android.soundrecorder",
                       "com.android.soundrecorder.SoundRecorder");
                activity.startActivityForResult(intent, Fact_BottomPopwindow.TAKE_AUDIO_CODE);
			} else {
		         Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
		      }
			
		}else if("three".equals(flag)){
			Intent photointent = new Intent(Intent.ACTION_GET_CONTENT);
	        photointent.setType("image/*");
	        activity.startActivityForResult(photointent, IMAGE_CODE);
	       
	    }
			
		} else if (v.getId()==R.id.btn2) {
		 
		 // btn2 acts only in mode "three"; in mode "two" it is hidden.
		 if("three".equals(flag)){
			Intent photointent = new Intent(
	        		MediaStore.ACTION_IMAGE_CAPTURE);
	        activity.startActivityForResult(photointent, CAPTURE_CODE);
		}
		
	  }
   }
}
