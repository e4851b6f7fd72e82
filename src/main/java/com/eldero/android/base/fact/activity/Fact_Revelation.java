/*
 * A screen where the user writes a question, picks a category, attaches an image with audio or a
 * video, and submits it. onCreate looks up the views and the user id, builds a Handler and
 * registers listeners, then applies the sort list, any earlier file list and upType from the
 * launching Intent. The attach buttons open popups whose entries start system pickers or capture
 * activities. onActivityResult appends each returned File to fileList and disables buttons for
 * media that cannot be combined with it. Submit hands the text, category, public flag, contact and
 * files to a FactService task, whose result comes back through the Handler as a message code.
 */
package com.eldero.android.base.fact.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.base.fact.view.Fact_BitmapUtil;
import com.eldero.android.base.fact.view.Fact_BottomPopwindow;
import com.eldero.android.base.fact.view.Fact_RevelationPopwindow;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.FileUtil;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我要问界面
 *
 */
public class Fact_Revelation extends BaseActivity implements View.OnClickListener{
	private ImageView locationImg,yinpin,img,video,up_img,up_video,up_audio;
	private EditText revelationText,lxfs;
	private TextView locationName,text_num,top_title,pic_open_system,pic_open_location,
						video_open_system,video_open_location,audio_open_system;
	private Button backBtn, img_up, video_up;
	/**
	 * The checked category sent as classid. prepareParams seeds it from the first sort's classid,
	 * then each radio check replaces it with the checked RadioButton's view id. Being static, it
	 * keeps its last value across instances.
	 */
	public static int sortId;
	public static String revelationName;
	/**
	 * Reset to false in prepareParams and set true by the Handler's two success codes before the
	 * screen finishes.
	 */
	public static boolean reveisback = false;
	private Button submit;
	private String lgname;
	private String classid;
	private FactService revelationService;
	private ProgressDialog progressdialog;
	private UserDao userDao;
	private UserInfoEntity uesrentity;
	private ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();
	/**
	 * Ordered attachments that are sent as an array on submit. The long-click handlers treat index
	 * 0 as the first attachment and index 1 as the second.
	 */
	private ArrayList<File> fileList = new ArrayList<File>();
	private File file;
	private File[] filed;//上传文件数组
	private Handler handler;
	private boolean isLocationClick = false;
	private RelativeLayout upfile,audio_popview,pic_popview,video_popview;
	private Button top_setting_btn;
	private RelativeLayout top_rl; 
	private String upType;
	private Bitmap bitmap;
	private String ispublic = "1";//是否公开：1公开，0不公开
	private RadioGroup radioGroup;
	private CheckBox cb;
	private Fact_RevelationPopwindow popupWindow;
	   /**
	    * resetText links the three TextWatcher callbacks. onTextChanged sets it to reject an
	    * insertion, and afterTextChanged then restores textBeforeChange. That restore runs the
	    * callbacks again, and the nested onTextChanged clears the flag.
	    */
	   private int cursorPos;
	    private String textBeforeChange;
	   private boolean resetText;
	   /**
	    * The match must cover the whole inserted text and fit one alternative. The first accepts
	    * two or more ASCII letters or digits or characters in U+2E80 to U+9FFF. For example "ab12"
	    * or "你好" passes, while "a b" fits no alternative and is rolled back.
	    */
	   private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}"
	             + 
	             "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
	             + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}"
	             + "|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}"
	             + "|[http://]{7}|[ftp://]{6}$";
	    /**
	     * Compiled once per instance and reused for every checked insertion.
	     */
	    private Pattern pattern = Pattern.compile(reg);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//截断输入法，默认不自动弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		setContentView(R.layout.fact_revelation);
		// Order matters: initView registers listeners on the views found here, and prepareParams
		// calls initRadioGroup, which uses the FactService created in initView.
		findViewById();
		initView();
		prepareParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides all three attach popups whenever the screen comes back, for example after a picker
		// returns, so none stays open.
		audio_popview.setVisibility(View.GONE);
		pic_popview.setVisibility(View.GONE);
		video_popview.setVisibility(View.GONE);
	}

	/**
	 * Takes no arguments, so it is not an override of Activity.findViewById(int). Besides finding
	 * views, it loads the stored user; lgname stays null when no user info is stored, and that
	 * null is what gets submitted.
	 */
	public void findViewById() {
		locationImg = (ImageView) findViewById(R.id.location_img);
		locationName = (TextView) findViewById(R.id.location_name);
		text_num = (TextView) findViewById(R.id.text_num);
		revelationText = (EditText) findViewById(R.id.revelation_text);
		// Lets the question text wrap over several lines instead of scrolling sideways.
		revelationText.setSingleLine(false);
		revelationText.setHorizontallyScrolling(false);
		top_rl = (RelativeLayout) findViewById(R.id.ask_rl);
		backBtn = (Button) top_rl.findViewById(R.id.top_back_btn);
		backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		img_up = (Button) findViewById(R.id.img_up);
		video_up = (Button) findViewById(R.id.video_up);
		submit = (Button) top_rl.findViewById(R.id.top_submit_btn);
		submit.setVisibility(View.VISIBLE);
		video = (ImageView) findViewById(R.id.video);
		img = (ImageView) findViewById(R.id.img);
		yinpin = (ImageView) findViewById(R.id.audio);
		upfile = (RelativeLayout) findViewById(R.id.upfile);
		up_img = (ImageView) findViewById(R.id.revelation_up_img);
		up_video = (ImageView) findViewById(R.id.revelation_up_video);
		up_audio = (ImageView) findViewById(R.id.revelation_up_audio);
		
		audio_popview = (RelativeLayout) findViewById(R.id.audio_popview);
		pic_popview = (RelativeLayout) findViewById(R.id.pic_popview);
		video_popview = (RelativeLayout) findViewById(R.id.video_popview);
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		
		pic_open_system = (TextView) findViewById(R.id.pic_open_system);
		pic_open_location = (TextView) findViewById(R.id.pic_open_location);
		video_open_system = (TextView) findViewById(R.id.video_open_system);
		video_open_location = (TextView) findViewById(R.id.video_open_location);
		audio_open_system = (TextView) findViewById(R.id.audio_open_system);
		cb = (CheckBox) findViewById(R.id.cb);

		top_title = (TextView) top_rl.findViewById(R.id.top_title_txt);
		lxfs = (EditText) findViewById(R.id.fact_revelation_deit);
		top_title.setText("我要问");
		top_setting_btn = (Button) top_rl.findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		userDao = new UserDao(this);
		uesrentity = new UserInfoEntity();
		// The query result replaces the freshly built entity and may be null.
		uesrentity = userDao.queryUserInfo();
		if(uesrentity!=null){
			lgname = uesrentity.getUserId();
		}
	}

	/**
	 * The Handler interprets the FactService results. It needs progressdialog to have been created
	 * by a submit, since every branch dismisses it. msg.obj is cast to String and shown as the
	 * toast text.
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		/**
		 * 实例化Handler
		 */
		handler = new Handler() {
			public void handleMessage(Message msg) {
			  String mesg =  (String) msg.obj;
				if (msg.what == 456) {	
					// Success: flags the public list for refresh, closes the keyboard and leaves
					// the screen.
					FactPublicInfolist.isneedrefesh = true;
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
					revelationText.setText("");
					reveisback = true;
					new OtherUtil().closeSoftInput(Fact_Revelation.this);
					finish();	
				}else if(msg.what == 222){
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
					reveisback = true;
					revelationText.setText("");	
					finish();
					fileList.clear();
					upfile.setVisibility(View.GONE);
				}else if(msg.what == 111) {
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, mesg, Toast.LENGTH_SHORT).show();
				} else {
					progressdialog.dismiss();
					Toast.makeText(Fact_Revelation.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}
			};
		};
		// FactService receives this Handler so its tasks can post the codes handled above.
		revelationService = new FactService(this, handler);
		// 给几个button注册click
		backBtn.setOnClickListener(this);
		locationImg.setOnClickListener(this);
		img_up.setOnClickListener(this);
		video_up.setOnClickListener(this);
		submit.setOnClickListener(this);
		up_img.setOnClickListener(this);
		up_video.setOnClickListener(this);
		up_audio.setOnClickListener(this);
		pic_open_system.setOnClickListener(this);
		pic_open_location.setOnClickListener(this);
		video_open_system.setOnClickListener(this);
		video_open_location.setOnClickListener(this);
		audio_open_system.setOnClickListener(this);
		//判断是否公开
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Checked means not public: "0". Unchecked returns to the default "1".
				if(isChecked){
					ispublic = "0";
				}else{
					ispublic = "1";
				}
			}
		});
		//长按删除
		yinpin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				yinpin.setVisibility(View.GONE);
				// With two attachments the audio is taken to be at index 1, after the image at
				// index 0. With one, it is the only entry; with none (a recording that resolved to
				// no file), there is nothing to drop. Returning false leaves the long click
				// unconsumed.
				if(fileList.size() > 1){
					fileList.remove(1);
				}else{
					upfile.setVisibility(View.GONE);
					fileList.clear();
				}
				// With the audio removed, a video may be attached again.
				up_video.setClickable(true);
				return false;
			}
		});
		//长按删除
		video.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				video.setVisibility(View.GONE);
				// Drops the second entry if two exist, otherwise entry 0, and hides the file row.
				// Removing a video frees both the image and the audio buttons.
				if(fileList.size() > 1){
					fileList.remove(1);
				}else{
					upfile.setVisibility(View.GONE);
					fileList.remove(0);
				}
				up_audio.setClickable(true);
				up_img.setClickable(true);
				return false;
			}
		});
		//长按删除
		img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Clears the whole list, so an audio attached with the image is dropped as well.
				upfile.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
				fileList.clear();
				up_video.setClickable(true);
				return false;
			}
		});
		/**
		 * 输入框的监听，看是否有表情符号等字段
		 */
		revelationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A rejected insertion is undone here. The caret is moved to the end of the
                // restored text, not back to its old position.
                if (resetText) {
                	revelationText.setText(textBeforeChange);
                    revelationText.setSelection(textBeforeChange.length());
                    revelationText.invalidate();
                    MyToast.getInstance().showToast("不支持表情输入", Fact_Revelation.this);
                } else {
                    int origLength = s.length();
                    // The counter shows 250 minus the current length, so 240 characters gives
                    // "还可以输入10字". Beyond 250 the label is left as it was.
                    if (origLength <= 250) {
                        int remaining = 250 - origLength;
                        text_num.setText("还可以输入" + String.valueOf(remaining)
                                + "字");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Reached during the restoring setText, so the flag is cleared here. That lets the
                // nested afterTextChanged update the counter normally.
                if (resetText) {
                    resetText = false;
                } else {
                    // Only insertions of two or more characters are checked. The inserted
                    // characters alone must match the whole pattern or the edit is rolled back.
                    if (count >= 2) {// 表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        // 正则表达式匹配，不允许表情输入
                        Matcher emojiMatcher = pattern.matcher(input.toString());
                        if (!emojiMatcher.matches()) {
                            resetText = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // The snapshot is skipped during a restore, so textBeforeChange keeps the text
                // from before the rejected insertion.
                if (!resetText) {
                	 cursorPos = revelationText.getSelectionEnd();
                     // 这里用s.toString()而不直接用s是因为如果用s，
                     // 那么，textBeforeChange和s在内存中指向的是同一个地址，改变了其中一个，另外一个也会随着改变
                     textBeforeChange = s.toString();
                }
            }
        });
	}
	/**
	 * 分类
	 * @param sortList
	 */
	private void initRadioGroup(ArrayList<FactSortsEntity> sortList){
		// FactService fills the group with one button per sort.
		revelationService.initRadioGroup(radioGroup, this, sortList);
		
		// The listener only fires on later checks. Until the user picks one, sortId and
		// revelationName keep the first sort's values set in prepareParams.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//监听分类按键
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获得当前RadioButtion
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// 获得当前RadioButtion的id和text
				sortId = radioButton.getId();
				// The button's label is kept as the category name.
				revelationName = String.valueOf(radioButton.getText());
			}
		});
	}
	
	//接收上一个页面传过来的值
	public void prepareParams() {
		// fileList is replaced only when the Intent carries a "fileList" extra; otherwise it stays
		// empty.
		reveisback = false;
		Intent intent = getIntent();
		sortList = (ArrayList<FactSortsEntity>) intent.getSerializableExtra("sortList");
		ArrayList<File> flist = (ArrayList<File>) intent.getSerializableExtra("fileList");
		if(flist != null){
			fileList.clear();
			fileList.addAll(flist);
		}
		upType = intent.getStringExtra("upType");
		// Each upType value sets which buttons and previews start visible. Values not matched here
		// leave the layout defaults.
		if("image".equals(upType)){
			img_up.setVisibility(View.VISIBLE);
			video_up.setVisibility(View.INVISIBLE);
		}
		if("audio".equals(upType)){
			img_up.setVisibility(View.INVISIBLE);
			video_up.setVisibility(View.VISIBLE);
			upfile.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			// This branch needs at least one file in the passed list. Entry 0 is decoded with
			// options from Fact_BitmapUtil and shown as the image preview.
			File file = fileList.get(0);
			BitmapFactory.Options bfOptions = Fact_BitmapUtil.getBitmapBounds(file.getPath());
			bitmap = BitmapFactory.decodeFile(file.getPath(), bfOptions);
			img.setImageBitmap(bitmap);
		}
		if ("audiopic".equals(upType)) {
			// An audio attachment rules out a video, and a video attachment below rules out audio.
			up_video.setClickable(false);
			upfile.setVisibility(View.VISIBLE);
			yinpin.setVisibility(View.VISIBLE);
			yinpin.setBackgroundResource(R.drawable.fact_play_audio);
		}
		if("videopic".equals(upType)){
			up_audio.setClickable(false);
			upfile.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			video.setBackgroundResource(R.drawable.ffac_play_video);
		}
		if(sortList.size() > 0){
			// classid must be numeric text, because parseInt throws on anything else. With an
			// empty sortList, sortId keeps its previous static value.
			sortId = Integer.parseInt(sortList.get(0).getClassid());
			revelationName = sortList.get(0).getClassname();
			if(this != null){
				initRadioGroup(sortList);
			}		
			}
	}

	public void onClick(View v) {
		// Each attach button records an upType and toggles its own popup. It hides the other two,
		// so at most one popup is open.
		if (v.getId() == R.id.revelation_up_img) {
			upType = "audio";
			if(pic_popview.isShown()){
				pic_popview.setVisibility(View.GONE);
			}else{
	        	pic_popview.setVisibility(View.VISIBLE);			
			}
			audio_popview.setVisibility(View.GONE);
			video_popview.setVisibility(View.GONE);
		} else if ( v.getId() == R.id.revelation_up_video) {
			upType = "videopic";
			if(video_popview.isShown()){
				video_popview.setVisibility(View.GONE);
			}else{
	        	video_popview.setVisibility(View.VISIBLE);
			}
			audio_popview.setVisibility(View.GONE);
			pic_popview.setVisibility(View.GONE);
		} else if ( v.getId() == R.id.revelation_up_audio) {
			upType = "audiopic";
			if(audio_popview.isShown()){
				audio_popview.setVisibility(View.GONE);
			}else{
	        	audio_popview.setVisibility(View.VISIBLE);
			}
			pic_popview.setVisibility(View.GONE);
			video_popview.setVisibility(View.GONE);
		}else if ( v.getId() == R.id.audio_open_system) {
			// The chosen recording returns to onActivityResult under TAKE_AUDIO_CODE.
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("audio/amr");
			startActivityForResult(intent, Fact_BottomPopwindow.TAKE_AUDIO_CODE);
		}else if ( v.getId() == R.id.pic_open_system) {
				Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takephoto, Fact_BottomPopwindow.CAPTURE_CODE);
		}else if ( v.getId() == R.id.pic_open_location) {
				Intent album = new Intent(Intent.ACTION_GET_CONTENT);  
				album.setType("image/*"); 
				startActivityForResult(album, Fact_BottomPopwindow.IMAGE_CODE);
		}else if ( v.getId() == R.id.video_open_system) {
				Intent takevideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 1 asks the camera for high quality. The size limit is 750 * 1024 =
				// 768000 bytes.
				takevideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
			    takevideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 750*1024);  
			    takevideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45000);  
				startActivityForResult(takevideo, Fact_BottomPopwindow.TAKE_VIDEO_CODE);
		}else if ( v.getId() == R.id.video_open_location) {
				Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
				taketv.setType("video/*");
				// The picker is wrapped in a chooser with no title.
				Intent wrapperIntent=Intent.createChooser(taketv, null);
				startActivityForResult(wrapperIntent, Fact_BottomPopwindow.VIDEO_CODE);
		}     else if (v.getId() == R.id.top_back_btn) {
			// 返回键
			new OtherUtil().closeSoftInput(this);
			finish();
		} else if (v.getId() == R.id.location_img) {
			// 点击按钮
			if (!isLocationClick) {
				locationName.setText("");
				isLocationClick = true;
			} else {
				locationName.setText("");
				isLocationClick = false;
			}
		}else if (v.getId() == R.id.img_up) {
			// First tap builds a "three" popup and shows it. The next tap calls showPopWin again
			// and drops the reference, so the tap after that builds a new popup. onTouchEvent also
			// drops it.
			if (popupWindow == null) {
				popupWindow = new Fact_RevelationPopwindow(Fact_Revelation.this, "three");
				popupWindow.getPopWin();
				popupWindow.showPopWin();
			} else {
				popupWindow.showPopWin();
				popupWindow = null;
			}
		}else if (v.getId() == R.id.video_up) {
			if (popupWindow == null) {
				popupWindow = new Fact_RevelationPopwindow(Fact_Revelation.this, "two");
				popupWindow.getPopWin();
				popupWindow.showPopWin();
			} else {
				popupWindow.showPopWin();
				popupWindow = null;
			}
			
		}  else if (v.getId() == R.id.top_submit_btn) {
			// Repeated taps that OtherUtil reports as a fast double click are ignored, which
			// avoids starting the upload twice.
			if (!OtherUtil.isFastDoubleClick()) {
			//点击提交
			String content = revelationText.getText().toString();
			String phonenum = lxfs.getText().toString();
			if(content == null || "".equals(content)){
				Toast.makeText(Fact_Revelation.this, "没有任何报料内容", Toast.LENGTH_SHORT).show();
			}else {
				// An empty contact is allowed, but more than 30 characters is rejected. A
				// 31-character phone text shows the error and nothing is sent.
				if(!"".equals(phonenum) && phonenum.length() > 30){
					Toast.makeText(Fact_Revelation.this, "联系方式过长请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					progressdialog = new ProgressDialog(this);
					progressdialog.setMessage("正在上传");
					progressdialog.show();
					// Converted at submit time, so the category checked last is the one sent.
					classid = String.valueOf(sortId);
					// Every attached file is sent; an empty list sends none.
					filed = fileList.toArray(new File[fileList.size()]);
					// SubmitRevelation is an inner class of FactService, so it is created through
					// revelationService. Its result arrives as one of the Handler's codes.
					revelationService.new SubmitRevelation(lgname, content, filed, classid,ispublic,phonenum).execute();
				}
			}
			}
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == RESULT_OK) {
				// A picked image is turned into a File by FileUtil and previewed. After that a
				// video can no longer be attached.
				if (requestCode == Fact_BottomPopwindow.IMAGE_CODE) {
					// 打开相册
					Uri originalUri = data.getData();
					if (originalUri != null) {
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						file = FileUtil.changeTheUri2File(this, originalUri);
						fileList.add(file);
						img_up.setVisibility(View.VISIBLE);
						BitmapFactory.Options bfOptions  = Fact_BitmapUtil.getBitmapBounds(file.getPath());
						bitmap=BitmapFactory.decodeFile(file.getPath(), bfOptions);
						img.setImageBitmap(bitmap);
						up_video.setClickable(false);
					}
				} else if (requestCode == Fact_BottomPopwindow.CAPTURE_CODE) {
					if (resultCode == RESULT_OK) {
						Bundle bundle = data.getExtras();
						if ( bundle != null ) {
							upfile.setVisibility(View.VISIBLE);
							img.setVisibility(View.VISIBLE);
							// The "data" extra holds the camera's bitmap. It is written as JPEG at
							// quality 100 to a new file named by the time, so each capture keeps its
							// own file.
							bitmap = (Bitmap) bundle.get("data");
							img.setImageBitmap(bitmap);
							FileOutputStream fos = null;
							// The Camera directory is created on first use before the JPEG is
							// written into it.
							file = new File("/mnt/sdcard/Camera/");
							if( !file.exists() ){
								file.mkdirs();
							}
							String fileName = "/mnt/sdcard/Camera/pic" + System.currentTimeMillis() + ".jpg";
							try {
								fos = new FileOutputStream(fileName);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									if (fos != null) {// 文件未能打开时没有流可关
										fos.flush();
										fos.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							fileList.add(new File(fileName));
							up_video.setClickable(false);
						}
					}
				} else if (requestCode == Fact_BottomPopwindow.VIDEO_CODE) {
					// 打开视频
					Uri originalUri = data.getData();
					if (originalUri != null) {
						upfile.setVisibility(View.VISIBLE);
				    	video.setVisibility(View.VISIBLE);
						file = FileUtil.changeTheUri2File(this, originalUri);
						//数据源添加一条
						fileList.add(file);
						video_up.setVisibility(View.VISIBLE);
						video.setImageResource(R.drawable.ffac_play_video);
						up_img.setClickable(false);
						up_audio.setClickable(false);
					}
				}else if(requestCode == Fact_BottomPopwindow.TAKE_VIDEO_CODE){
					// A captured video is added like a picked one. It disables the image and audio
					// buttons so no other attachment can be mixed with it.
					upfile.setVisibility(View.VISIBLE);
			    	video.setVisibility(View.VISIBLE);
			    	video.setImageResource(R.drawable.ffac_play_video);
					Uri originalUri = data.getData();
					file = FileUtil.changeTheUri2File(this, originalUri);
					//数据源添加一条
					fileList.add(file);
					up_img.setClickable(false);
					up_audio.setClickable(false);
				}else if (requestCode == Fact_BottomPopwindow.TAKE_AUDIO_CODE) {
					Uri originalUri = data.getData();
					String url = originalUri.toString();
					System.out.println("-----url------>" + url);
					upfile.setVisibility(View.VISIBLE);
					yinpin.setVisibility(View.VISIBLE);
					// A file URI gives the recording's path itself. Content URIs are resolved
					// through FileUtil instead.
					if (url.startsWith("file")) {
						file = new File(originalUri.getPath());
					} else {
						file = FileUtil.changeTheUri2File(this, originalUri);
					}
					if (file != null) {
						fileList.add(file);
					}
					// An audio attachment rules out a video, the same as in prepareParams.
					up_video.setClickable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/*****************************************************
	 * 关闭popupwindow
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes an open popup and drops the reference, so the
		// next img_up or video_up tap builds a new one.
		if (popupWindow != null) {
			popupWindow.changPopupWindow();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}
}
