/*
 * Hosts a two-tab pager of disclosure lists ("everyone's" and "mine") plus publish buttons that
 * pick or capture media and hand it to the Fact_Revelation editor. onActivityCreated runs
 * findView, initView, prepareParams, chagePager and Pagers in that order: prepareParams fills
 * TITLE and chagePager builds the adapter before Pagers attaches it. The stored user name decides
 * whether the second tab shows the user's own list or a login prompt, and whether the publish
 * buttons open the pickers or the login screen. Each successful media result becomes a File in
 * fileList, which is sent together with upType, from and sortList to Fact_Revelation.
 */
package com.eldero.android.base.fact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.base.fact.model.FactService;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.base.fact.view.Fact_BottomPopwindow;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.viewpagerindicator.TabPageIndicator;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.OpenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("all")
public class FactHomeFragment extends Fragment implements OnClickListener {
	/**
	 * Inflated layout; every view lookup in findView and Pagers searches inside it.
	 */
	private View root;
	protected TextView top_text;
	/**
	 * Static, so it is shared by all instances. findView replaces it with a new list and
	 * prepareParams adds the two tab titles, so its size is the page count.
	 */
	protected static ArrayList<String> TITLE;
	private ArrayList<FactSortsEntity> sortList = new ArrayList<FactSortsEntity>();

	protected Fragment fragment;
	protected Bundle args;
	protected TabPageIndicator indicator;
	protected FragmentStatePagerAdapter adapter;
	/**
	 * Holds the first nonzero pixel offset seen during a drag. It stays 0 when a gesture never
	 * moves the pager, and it is reset to 0 at each idle state.
	 */
	private int max = 0;
	protected ArrayList<String> datalist;
	
	/**
	 * Static, so a single listener serves every instance; it is told the new position on each page
	 * selection.
	 */
	protected static onPositionChangedListener monPositionChangedListener;

	protected Button back;

	// 发布的图片，视频，录音框的按钮
	protected ImageView bls, bls1, bls2, bls3;
	

	// 弹出的图片、视频、录音选择框
	private RelativeLayout audio_popview;
	private RelativeLayout pic_popview;
	private RelativeLayout video_popview;

	private TextView pic_open_system, pic_open_location;
	private TextView video_open_system, video_open_location;
	private TextView audio_open_system;
	
	/**
	 * Null or empty means no logged-in user; the publish buttons and the second tab check it.
	 */
	private String Loginname;
	private File file;
	/**
	 * Set by the bls1–bls3 buttons and forwarded to the editor with each picked file.
	 */
	private String upType;
	
	private FactService revelationService;
	/**
	 * The "from" argument. "own" opens the second tab first, and the value is also passed to the
	 * editor as the top_text extra.
	 */
	private String from;
	private UserInfoEntity uesrentity;
	private UserDao userDao;
	
	private Handler handler;
	private ViewPager pager;
	
	/**
	 * Holds the file just returned. It is emptied on each returned result, so each launch of
	 * Fact_Revelation gets only the file picked for it.
	 */
	private ArrayList<File> fileList = new ArrayList<File>();
     
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through the StyledIndicators theme wrapper gives the tab indicator in
		// fact_home its styling.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		// clone the inflater using the ContextThemeWrapper
		root = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.fact_home, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
		findView();
		initView();
		prepareParams();
		chagePager();
		Pagers();

	}

	public void showhomemenu() {
		
	}

	private void findView() {
		TITLE = new ArrayList<String>();
		datalist = new ArrayList<String>();
		back = (Button) root.findViewById(R.id.top_back_btn);
		
		bls = (ImageView) root.findViewById(R.id.bls);
		bls1 = (ImageView) root.findViewById(R.id.bls1);
		bls2 = (ImageView) root.findViewById(R.id.bls2);
		bls3 = (ImageView) root.findViewById(R.id.bls3);
		audio_popview = (RelativeLayout) root.findViewById(R.id.audio_popview);
		pic_popview = (RelativeLayout) root.findViewById(R.id.pic_popview);
		video_popview = (RelativeLayout) root.findViewById(R.id.video_popview);

		pic_open_system = (TextView) root.findViewById(R.id.pic_open_system);
		pic_open_location = (TextView) root
				.findViewById(R.id.pic_open_location);
		video_open_system = (TextView) root
				.findViewById(R.id.video_open_system);
		video_open_location = (TextView) root
				.findViewById(R.id.video_open_location);
		audio_open_system = (TextView) root
				.findViewById(R.id.audio_open_system);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);


		// If no user is stored, Loginname keeps its previous value, which is null on first
		// creation.
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			Loginname = uesrentity.getUserName();
		}
	}

	/**
	 * 初始化界面数据
	 * 
	 */
	public void initView() {
		// Only message 123 is handled, and its obj replaces sortList. Until it arrives, sortList
		// is the empty list from the field initializer, so an early publish tap sends an empty
		// category list.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					sortList = (ArrayList<FactSortsEntity>) msg.obj;
				}
			}
		};
		// 获取所有的分类信息
		revelationService = new FactService(getActivity(), handler);
		// sortList is updated only through the handler above, not by the return of this call.
		revelationService.GetSOrtList();
		
	}

	
	// 初始化viewpager
	public void Pagers() {
		pager = (ViewPager) root.findViewById(R.id.pager);

		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		indicatorListener();
		indicator.setViewPager(pager);
		// Must run after setViewPager so the indicator can move to the second tab.
		if ("own".equals(from)) {
			indicator.setCurrentItem(1);
		}
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (monPositionChangedListener != null) {// 页面切换时通知监听者
					monPositionChangedListener.positionSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Records the first offset of the gesture. For example, a drag at tab 0 toward the
				// right reports offset 0 throughout, so max stays 0.
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// 在第一页没有滑动偏移时，视为返回操作
					if(max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1)
					{
						back.performClick();
					}
					
					// Cleared so the next gesture starts fresh.
					max = 0;
					
				}
			}
		});

	}

	public void indicatorListener()
	{
		// Uses the same gesture rules as the listener that Pagers sets.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				if (monPositionChangedListener != null) {// 页面切换时通知监听者
					monPositionChangedListener.positionSelected(pos);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if(max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1)
					{
						back.performClick();

					}
					
					max = 0;
					
				}
			}
		});
	}

	// 重新设置viewpager
	public void chagePager() {
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		adapter = new TabPager(getChildFragmentManager());

	}

	class TabPager extends FragmentStatePagerAdapter {

		private FragmentManager fm;

		public TabPager(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page when it is notified of a data
			// change, so the second tab can switch between FactLogin and FactMySelfInfoList.
			return POSITION_NONE;
		}

		
		@Override
		public Fragment getItem(final int position) {
				// Position 0 gets this fragment's arguments so the list can read its title.
				// Position 1 is chosen by Loginname at creation time. getCount is 2, so only these
				// two positions are asked for.
				if (position == 0) {// 大家的爆料
						fragment = new FactPublicInfolist();
						fragment.setArguments(getArguments()); // 列表读取参数中的title
				} else if (position == 1) {// 我的爆料
					if (TextUtils.isEmpty(Loginname)) {
						fragment = new FactLogin();
					} else {
						fragment = new FactMySelfInfoList();
					}
				}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(final int position) {
			// The modulo keeps the index inside TITLE; with two titles, position 3 maps to 1.
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
	}

	/**
	 * Static setter that replaces any earlier listener for every instance.
	 */
	public static void setonPositionChangedListener(onPositionChangedListener onpositionChangedListener)
	{
		monPositionChangedListener = 	onpositionChangedListener;
	}
	public interface onPositionChangedListener {
		void positionSelected(int position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume. Unlike findView, a missing user here clears Loginname, so
		// publishing asks for login again after logout.
		userDao = new UserDao(getActivity());
		uesrentity = new UserInfoEntity();
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			Loginname = uesrentity.getUserName();
		} else {
			Loginname = null; // 已退出登录
		}
		if (!TextUtils.isEmpty(Loginname)) {
			if (Fact_Content.isback) {
				boolean reveisback = Fact_Revelation.reveisback;
			}
		}
		// All pickers start hidden whenever the fragment comes back into view.
		audio_popview.setVisibility(View.GONE);
		pic_popview.setVisibility(View.GONE);
		video_popview.setVisibility(View.GONE);
	}

	/** 页面传进来的参数 **/
	public void prepareParams() {
		Bundle arg = getArguments();
		// getArguments returns null when no arguments were set, and this line would then throw.
		from = arg.getString("from");

		top_text.setText(arg.getString("title")); // 标题栏的title
		top_text.setTextColor(Color.parseColor("#ffffff"));

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showhomemenu();
			}
		});

		bls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both null and empty count as logged out.
				if (!"".equals(Loginname) && Loginname != null) {// 判断是否登录
					Intent it = new Intent(getActivity(),
							Fact_Revelation.class);
					it.putExtra("sortList", sortList);
					startActivity(it);
				} else {
					startActivity(new Intent(getActivity(),
							UserPlatformLogin.class));
				}
			}
		});

		bls1.setOnClickListener(this);
		bls2.setOnClickListener(this);
		bls3.setOnClickListener(this);

		pic_open_system.setOnClickListener(this);
		pic_open_location.setOnClickListener(this);
		video_open_system.setOnClickListener(this);
		video_open_location.setOnClickListener(this);
		audio_open_system.setOnClickListener(this);
		// Added after the adapter's count is needed only by Pagers, which runs later.
		TITLE.add("大家的爆料");
		TITLE.add("我的爆料");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_open_system: // 打开系统摄像
			Intent takevideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// 上传视频的质量
			takevideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 上传视频的大小单位Byte
			takevideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000);
			// 上传视频的长度单位秒
			takevideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45000);
			startActivityForResult(takevideo, Fact_BottomPopwindow.TAKE_VIDEO_CODE);
			break;

		// 选择本地视频
		case R.id.video_open_location:
			Intent taketv = new Intent();
			taketv.setAction(Intent.ACTION_GET_CONTENT);
			taketv.setType("video/*");
			// A chooser with no title lets the user pick which app returns the video.
			Intent wrapperIntent = Intent.createChooser(taketv,
					null);
			startActivityForResult(wrapperIntent, Fact_BottomPopwindow.VIDEO_CODE);
			break;
		// 录音
		case R.id.audio_open_system:
			// Only launched when that recorder package is installed; otherwise a toast appears and
			// no result is expected.
			boolean isInstall = new OpenUtil(getActivity()).checkSomeApp(
					getActivity(), "com.android.soundrecorder");
			if (isInstall) {
				Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
				intent1.setType("audio/amr");
				intent1.setClassName("com.android.soundrecorder",
						"com.android.soundrecorder.SoundRecorder");
				startActivityForResult(intent1, Fact_BottomPopwindow.TAKE_AUDIO_CODE);

			} else {
				Toast.makeText(getActivity(), "未检测到录音设备", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.pic_open_system:
			Intent takephoto = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takephoto, Fact_BottomPopwindow.CAPTURE_CODE);
			break;
		case R.id.pic_open_location:
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startActivityForResult(album, Fact_BottomPopwindow.IMAGE_CODE);
			break;

		// 下面是发布内容的操作按钮
		// 发表图片
		case R.id.bls1:
			// Each publish button toggles its own picker, hides the other two so at most one is
			// open, and sets upType for the later editor launch. A logged-out tap opens the login
			// screen instead.
			if (!"".equals(Loginname) && Loginname != null) {
				
				upType = "audio";
				if (pic_popview.isShown()) {
					pic_popview.setVisibility(View.GONE);
				} else {
					pic_popview.setVisibility(View.VISIBLE);
				}
				audio_popview.setVisibility(View.GONE);
				video_popview.setVisibility(View.GONE);
			} else {
				startActivity(new Intent(getActivity(), UserPlatformLogin.class));
			}
			break;
		// 发表视频
		case R.id.bls2:
			if (!"".equals(Loginname) && Loginname != null) {
				
				upType = "videopic";
				if (video_popview.isShown()) {
					video_popview.setVisibility(View.GONE);
				} else {
					video_popview.setVisibility(View.VISIBLE);
				}
				audio_popview.setVisibility(View.GONE);
				pic_popview.setVisibility(View.GONE);
			} else {
				startActivity(new Intent(getActivity(), UserPlatformLogin.class));
			}
			break;
		// 发表录音
		case R.id.bls3:
			if (!"".equals(Loginname) && Loginname != null) {
				upType = "audiopic";
				if (audio_popview.isShown()) {
					audio_popview.setVisibility(View.GONE);
				} else {
					audio_popview.setVisibility(View.VISIBLE);
				}
				pic_popview.setVisibility(View.GONE);
				video_popview.setVisibility(View.GONE);
			} else {
				startActivity(new Intent(getActivity(), UserPlatformLogin.class));
			}
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled or failed results leave fileList untouched and open nothing.
			if (resultCode == getActivity().RESULT_OK) {
				fileList.clear(); // 上一次发布的文件已交给编辑页
				if (requestCode == Fact_BottomPopwindow.IMAGE_CODE) {
					// 获取返回的数据
					Uri originalUri = data.getData(); // 获得图片的uri
					// A null URI adds no file, but the editor is still opened, with no file.
					if (originalUri != null) {
						
						file = FileUtil.changeTheUri2File(getActivity(),originalUri);
						fileList.add(file);
					}
					Intent intent = new Intent();
					intent.putExtra("fileList", fileList);
					intent.putExtra("upType", upType);
					intent.putExtra("top_text", from);
					intent.putExtra("sortList", sortList);
					
					intent.setClass(getActivity(), Fact_Revelation.class);
					startActivity(intent);
				} else if (requestCode == Fact_BottomPopwindow.CAPTURE_CODE
						&& resultCode == getActivity().RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap bitmap = (Bitmap) bundle.get("data");
						/*
						 * 这里是要把文件保存在本地所以采用文件流来进行保存更加的清晰， 保存的路径名字
						 */
						FileOutputStream fos = null;
						// The camera result is read as a Bitmap from the "data" extra and written
						// as a JPEG at quality 100.
						file = new File("/mnt/sdcard/Camera/");
						if (!file.exists()) {
							file.mkdirs();// 创建照片的存储目录
						}
						// A fixed name, so each capture overwrites the last one; the editor gets it
						// alone.
						String fileName = "/mnt/sdcard/Camera/" + "pic.jpg";// 给新照的照片文件命名
						try {
							fos = new FileOutputStream(fileName);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fos);// 把数据写入文件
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
						// The path is added even when opening the stream failed, so the editor can
						// receive a file that was not written.
						fileList.add(new File(fileName));
					}
					Intent intent = new Intent();
					intent.putExtra("fileList", fileList);
					intent.putExtra("upType", upType);
					intent.putExtra("top_text", from);
					intent.putExtra("sortList", sortList);
					intent.setClass(getActivity(), Fact_Revelation.class);
					startActivity(intent);
				} else if (requestCode == Fact_BottomPopwindow.TAKE_VIDEO_CODE
						&& resultCode == getActivity().RESULT_OK) {
					// 直接录制视频，获取到视频内容
					Uri originalUri = data.getData(); // 获得视频的uri
						file = FileUtil.changeTheUri2File(getActivity(),originalUri);
						fileList.add(file);
					Intent intent = new Intent();
					intent.putExtra("fileList", fileList);
					intent.putExtra("upType", upType);
					intent.putExtra("top_text", from);
					intent.putExtra("sortList", sortList);
					intent.setClass(getActivity(), Fact_Revelation.class);
					startActivity(intent);
				} else if (requestCode == Fact_BottomPopwindow.VIDEO_CODE
						&& resultCode == getActivity().RESULT_OK) {
					// 获取到本地选择的视频数据
					
					Uri originalUri = data.getData(); // 获得视频的uri
						file = FileUtil.changeTheUri2File(getActivity(),originalUri);
						fileList.add(file);
					Intent intent = new Intent();
					intent.putExtra("fileList", fileList);
					intent.putExtra("upType", upType);
					intent.putExtra("top_text", from);
					intent.putExtra("sortList", sortList);
					intent.setClass(getActivity(), Fact_Revelation.class);
					startActivity(intent);
				} else if (requestCode == Fact_BottomPopwindow.AUDIO_CODE
						&& resultCode == getActivity().RESULT_OK) {
					// 获取到录音内容

						Uri originalUri = data.getData(); // 获得录音的uri
						file = FileUtil.changeTheUri2File(getActivity(),originalUri);
						fileList.add(file);
						Intent intent = new Intent();
						intent.putExtra("fileList", fileList);
						intent.putExtra("upType", upType);
						intent.putExtra("top_text", from);
						intent.putExtra("sortList", sortList);
						intent.setClass(getActivity(), Fact_Revelation.class);
						startActivity(intent);
					
				} else if (requestCode == Fact_BottomPopwindow.TAKE_AUDIO_CODE
						&& resultCode == getActivity().RESULT_OK) {
					// 获取到录音机返回的录音数据
					Uri originalUri = data.getData(); // 获得录音的uri
					
					String url = originalUri.toString();

					// A file: URI already carries the path. Other schemes go through FileUtil, and
					// a null result adds no file, but the editor still opens.
					if (url.startsWith("file")) {

						file = new File(originalUri.getPath()); // 文件uri直接给出录音的路径
					} else {
						file = FileUtil.changeTheUri2File(getActivity(),originalUri);
					}
					if (file != null) {
						fileList.add(file);
					}
					Intent intent = new Intent();
					intent.putExtra("fileList", fileList);
					intent.putExtra("upType", upType);
					intent.putExtra("top_text", from);
					intent.putExtra("sortList", sortList);
					intent.setClass(getActivity(), Fact_Revelation.class);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
