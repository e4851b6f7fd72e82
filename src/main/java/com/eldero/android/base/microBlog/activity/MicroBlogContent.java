package com.eldero.android.base.microBlog.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.content.WebViewInterfaceMethods;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.content.model.ContentService;
import com.eldero.android.base.microBlog.adapter.MicroContentAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.httpRequest.NetStateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博详细内容显示页面
 */

public class MicroBlogContent extends Activity {

	protected Button backBtn;
	protected ImageView setFont, content_comment,content_oritext;
	public ImageView shareBtn,collectBtn;
	protected ViewPager contentviewPager;
	/**
	 * Index of the page shown; onPageSelected keeps it current and it is returned to the caller on
	 * back.
	 */
	protected int position;
	protected ArrayList<MicroBlogEntity> infolist = new ArrayList<MicroBlogEntity>();
	protected ArrayList<MicroBlogEntity> moreinfolist = new ArrayList<MicroBlogEntity>();
	private int nowpage;
	private MicroContentAdapter contentAdapter;
	/**
	 * Starts true and getMoreInfolist sets it false; no shown code sets it back, so page changes
	 * trigger loading more at most once per instance.
	 */
	private boolean flagboolean = true;
	/**
	 * List size recorded in prepareParams; selecting page localNum - 1 is what triggers loading
	 * more.
	 */
	private int localNum;
	private String resourceid;
	private Handler handler;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Setting the layout again replaces the old views, so findView binds fresh ones.
		setContentView(com.eldero.android.injgl.jmportal.activity.R.layout.content);
		this.setIntent(intent);
		findView();
		initView();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.eldero.android.injgl.jmportal.activity.R.layout.content);
		findView();
		initView();
		
	}

	private void findView() {
		shareBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_share);
		setFont = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.font_set);
		collectBtn = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_collect);
		backBtn = (Button) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_back);
		contentviewPager = (ViewPager) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_viewpager);
		content_comment = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_comment);
		content_oritext = (ImageView) findViewById(com.eldero.android.injgl.jmportal.activity.R.id.content_oritext);
	
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);
		content_comment.setVisibility(View.GONE);
		
		if(BaseConfig.OPEN_SHARE){
			shareBtn.setVisibility(View.VISIBLE);
		}else {
			shareBtn.setVisibility(View.GONE);
		}
		
	}

	/**
	 * prepareParams runs first because the adapter is built from the infolist it loads.
	 */
	private void initView() {
		this.prepareParams();
		WebViewInterfaceMethods webInterfaceMethods = new WebViewInterfaceMethods(this);
		contentAdapter = new MicroContentAdapter(infolist, contentviewPager, this, webInterfaceMethods);
		contentviewPager.setAdapter(contentAdapter);
		contentviewPager.setCurrentItem(position);
		backBtn.setOnClickListener(backListener);
		contentviewPager.setOnPageChangeListener(onPageChangeListener);
		setFont.setOnClickListener(fontListener);
		content_comment.setOnClickListener(commentlistener);
		shareBtn.setOnClickListener(shareClickListener);
		moreclicklistener();
	}
	
	/**
	 * Empty hook called last in initView; subclasses can override it to add listeners.
	 */
	public void moreclicklistener(){
		
	}

	/**
	 * The "infolist" extra must be present, since its size is read without a null check.
	 */
	private void prepareParams() {
		Intent intent = getIntent();
		infolist = (ArrayList<MicroBlogEntity>) intent
				.getSerializableExtra("infolist");
		position = intent.getIntExtra("position", 0);
		
		nowpage = intent.getIntExtra("nowpage",0);
		resourceid = intent.getStringExtra("resourceid");
		
		
		localNum = infolist.size();
		// With 10 entries and position 9 more are requested on open; a single-entry list never
		// asks for more.
		if (infolist.size() == (position + 1) && infolist.size() != 1) {
			getMoreInfolist();
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Stored before the hook runs, so onpagechangecollection sees the new index.
			MicroBlogContent.this.position = position;
			onpagechangecollection();
			if (flagboolean) {
				// With localNum 10, selecting page 9 calls getMoreInfolist.
				if (position == (localNum - 1)) {
					getMoreInfolist();
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};
	
	/**
	 * Empty hook called on every page selection, for subclasses to override.
	 */
	public void onpagechangecollection(){
		
	}

	// 设置字体大小监听
	protected View.OnClickListener fontListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ContentService contentService = new ContentService(MicroBlogContent.this, handler);
			contentService.showFontSizeDialog2(MicroBlogContent.this, fontListener);
		}

		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences sp = getSharedPreferences("weimenhu", MODE_PRIVATE);
				// A stored font_pos wins over the tapped item, which is only the default; a value
				// outside 0 to 2 leaves font_size as it was.
				int pos = sp.getInt("font_pos", which);
				switch (pos) {
				case 0:// 大字体
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:// 中字体
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:// 小字体
					MyContentAdapter.font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;
				}
				// Setting the adapter again makes the pages render with the new static font size,
				// and that resets the pager, so the current item is restored afterwards.
				contentviewPager.setAdapter(contentAdapter);
				contentviewPager.setCurrentItem(position);
				position = contentviewPager.getCurrentItem();
			}
		};
	};

	// 返回监听
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds a new Intent, while onKeyDown reuses getIntent(); both carry the same extras
			// and result code 33.
			Intent intent = new Intent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			MicroBlogContent.this.setResult(33, intent);
			MicroBlogContent.this.finish();
		}
	};

	// 进入评论页监听
	private View.OnClickListener commentlistener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(MicroBlogContent.this,CommentWrapActivity.class);
			Bundle bundle = new Bundle();
			// Uses the entry on the current page, so position must be within infolist.
			bundle.putString("titleid", infolist.get(position).getWeiboid());
			bundle.putString("resourceid", resourceid);
			bundle.putString("ctype", "1");
			intent.putExtra("bundle", bundle);
			startActivity(intent); 
			overridePendingTransition(R.anim.activity_in,0);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("infolist", infolist);
			intent.putExtra("nowpage", nowpage);
			intent.putExtra("position", position);
			this.setResult(33, intent);
			this.finish();			
		}
		// Returns false for every key, including back after finishing, so the event is never
		// reported as handled.
		return false;		
	}

	private void getMoreInfolist() {
		// Cleared whether or not the network is up, so an offline attempt also stops later
		// triggers.
		flagboolean = false;
		boolean networkAvailable = NetStateUtil.NetworkIsAvailable(this);

		if (networkAvailable) { // 加载更多状态
			// The advanced page number is only carried back to the caller in the result extras.
			nowpage += 1;
		}
	}
	
	 /** 分享监听事件 */
	public View.OnClickListener shareClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MicroBlogEntity localData = infolist.get(position);
			String imagepath = localData.getWeibopic();
			//存图片
			saveImage(imagepath);
			String artic = localData.getWeibosubtext();
			//垫底的可访问的url地址 (a post with no text has none)
			String surl = artic == null ? "" : getNewString(artic);
			if(surl==null||"".equals(surl)){
				surl ="";
			}
			if (artic == null || "".equals(artic)) {
				artic = localData.getWeibosubtext();
			}
					
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 分享时Notification的图标和文字
			oks.setNotification(com.eldero.android.injgl.jmportal.activity.R.drawable.ic_launchers,
					MicroBlogContent.this.getString(com.eldero.android.injgl.jmportal.activity.R.string.app_name));

			// 新浪微博分享 微信朋友圈 跳转url
			oks.setTitleUrl(surl);
			oks.setText(artic);
			//图片
			if (!"".equals(imagepath) && imagepath != null) {
				// The file name comes from the same FileUtil.changeUrltoPath(url) + ".png" that
				// saveImage uses.
				oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(imagepath)+".png");
			}

			// 分享出去的网址信息
			oks.setUrl(surl);
			// 是否直接分享（true则直接分享）
			oks.setSilent(false);
			// 启动分享GUI
			oks.show(MicroBlogContent.this);
		}
	};
	
	// 正则出url
	private String getNewString(String str) {
		Pattern pattern = Pattern.compile("http://[^ ]*");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			str = matcher.group() ;
		}
		return str;
	}
	
	/**
	 * Folder for saved share images, set when the instance is created.
	 */
	String imagePath = Constant.SYSTEM_INFOPICPATH+"weibo/";
	private void saveImage(String url) {
		if(url!=null&&!"".equals(url)){
			// Looks only in ImageLoader's memory cache; the first cached bitmap is the one
			// written.
			List<Bitmap> bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(url,ImageLoader.getInstance().getMemoryCache());
			try {
				File picPath =new File(imagePath);
				if(!picPath.exists()){
					picPath.mkdirs();
				}			
				final File fileresouse= new File(imagePath,(FileUtil.changeUrltoPath(url)+".png"));
				// A file already there is reused and not written again.
				if(!fileresouse.exists()){
					if(bitmap.size()>0){
						FileOutputStream fos = new FileOutputStream(fileresouse);
						// PNG is lossless, so the quality value 100 has no effect on the output.
						bitmap.get(0).compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					}else{
						// When the bitmap is not cached, the image is fetched on a worker thread
						// so the UI thread does no network work.
						new Thread(){
							@Override
							public void run() {
								FileUtil.savePic(url, imagePath, FileUtil.changeUrltoPath(url)+".png" );
							}
						}.start();
					}
			
				}
			} catch (Exception e) {
				// Errors are only printed, and sharing goes on without the image being saved.
				e.printStackTrace();
			}
		
		}
	}
}
