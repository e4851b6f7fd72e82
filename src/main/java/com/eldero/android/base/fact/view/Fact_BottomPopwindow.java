/*
 * Builds a popup of two text options shown from the bottom of the host activity, and turns a tap
 * into a startActivityForResult call that picks or captures media. The flag string sets the labels
 * and which row is visible, and onClick reads the same flag again to choose the intent. getPopWin
 * must run before showPopWin: it inflates the view the popup wraps and finds the anchor layout in
 * the activity. showPopWin toggles, so the first call creates and shows the popup and the next one
 * dismisses it.
 */
package com.eldero.android.base.fact.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.injgl.jmportal.activity.R;

/**
 * Fact_BottomPopwindow
 * 该类功能：底部弹出的选择窗口
 */
public class Fact_BottomPopwindow implements OnClickListener
{
  private Activity activity;
  private PopupWindow popWin;
  private LinearLayout layout;
  private View view;
  private RelativeLayout rl;
  private TextView text1,text2;
  /**
   * Request codes passed to startActivityForResult so the host's onActivityResult can tell which
   * picker answered; the six values 0 to 5 are distinct within this class.
   */
  public static int IMAGE_CODE  = 0;
  public static int CAPTURE_CODE = 1;
  public static int VIDEO_CODE = 2;
  public static int TAKE_VIDEO_CODE = 3;
  public static int AUDIO_CODE = 4;
  public static int TAKE_AUDIO_CODE = 5;
  /**
   * Mode selector: "two" is recording only, "three" is images, "four" is video; any other value
   * keeps the layout's own labels, and onClick then starts nothing.
   */
  private String flag;
  public Fact_BottomPopwindow(Activity activity,String flag){
	  this.activity = activity;
	  this.flag = flag;
  }
 
  public void getPopWin() {
	  view = activity.getLayoutInflater().inflate(
       	   R.layout.fact_bottom_popwin, null);
       // The anchor is looked up in the activity's content, not in the inflated view, so the host
       // layout must contain revelation_bottom for showPopWin to work.
       layout = (LinearLayout) activity.findViewById(R.id.revelation_bottom);
       text1 = (TextView) view.findViewById(R.id.open_location);
       text2 = (TextView) view.findViewById(R.id.open_system);
       rl = (RelativeLayout) view.findViewById(R.id.location);
       // In mode "two" the row with id location is hidden and the second option is relabelled for
       // recording.
       if("two".equals(flag)){
    	   rl.setVisibility(View.GONE);
    	   text2.setText("录音");
       }else if("three".equals(flag)){
    	   text1.setText("在相册中选择");
    	   text2.setText("拍照");
       }else if("four".equals(flag)){
    	   text1.setText("在视频库中选择");
    	   text2.setText("拍视频");
       }
       text1.setOnClickListener(this);
       text2.setOnClickListener(this);
   
    }

   /**
    * 展现PopWin
    * */

   public void showPopWin() {
       if (popWin == null) {
    	   
	       // 参数设置
	       popWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
	    		   LayoutParams.WRAP_CONTENT);
	       // With Gravity.BOTTOM the y offset counts up from the bottom edge, so passing the
	       // anchor's height raises the popup by that much; for a 120-pixel bar it sits just above
	       // the bar.
	       popWin.showAtLocation(layout, Gravity.BOTTOM
	               | Gravity.LEFT, 0, layout.getHeight());
	      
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
       // Unlike showPopWin, this only closes the popup and never creates one.
       if (popWin != null && popWin.isShowing()) {
           popWin.dismiss();
           popWin = null;
       }
   }
@Override
public void onClick(View v) {
	// open_location is text1; in mode "two" a tap on it starts nothing.
	if (v.getId()==R.id.open_location) {
		/* 
		 * 如果flag值等于three,则从图库选择
		 * 如果flag值等于four,则从视频库选择
		 */
		if("three".equals(flag)){
			Intent photointent = new Intent(Intent.ACTION_GET_CONTENT);
	        photointent.setType("image/*");
	        activity.startActivityForResult(photointent, IMAGE_CODE);
	       
	    }else if("four".equals(flag)){
	    	Intent videointent = new Intent(Intent.ACTION_GET_CONTENT);
	    	videointent.setType("video/*");
	        // The chooser lets the user pick which app supplies the video; the null title leaves
	        // the default header.
	        Intent wrapperIntent = Intent.createChooser(videointent, null);
	        activity.startActivityForResult(wrapperIntent, VIDEO_CODE); 
	    }
		
	} else if (v.getId()==R.id.open_system) {
		 // 弹出系统界面选择拍照，录音，录像
		if("two".equals(flag)){
			// The return value is not used here, and the audio/amr GET_CONTENT intent is started
			// whatever it returns.
			new Fact_CheckIsInstallSomeApp().checkSomeApp(activity,
                   "com.android.soundrecorder");
			Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/amr");
			activity.startActivityForResult(intent, TAKE_AUDIO_CODE);
			
		}else if("three".equals(flag)){
			Intent photointent = new Intent(
	        		MediaStore.ACTION_IMAGE_CAPTURE);
	        activity.startActivityForResult(photointent, CAPTURE_CODE);
	        
		}else if("four".equals(flag)){
			Intent intent = new Intent(
	        		MediaStore.ACTION_VIDEO_CAPTURE);
	        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
	        // The size limit is in bytes, so 768000 caps the clip at 750 KiB.
	        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000);
	        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45000);// 加入时长限制
	        activity.startActivityForResult(intent, TAKE_VIDEO_CODE);
		}
	}
}

}
