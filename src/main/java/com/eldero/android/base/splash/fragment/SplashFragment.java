/*
 * Shows a full-screen slideshow in an ImageSwitcher that changes picture every 3 seconds. It uses
 * files already in the splash directory when there are any, and the three bundled drawables
 * otherwise. At the same time it starts a background download of new pictures, whose success
 * message switches the slideshow to the local files. onActivityCreated runs findViewById before
 * initView because initView needs the service and preferences that findViewById creates. Tapping
 * the skip text leaves the screen, going to the help guide or the home screen depending on a
 * stored flag.
 */
package com.eldero.android.base.splash.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.activity.setting.HelpGuidActivity;
import com.eldero.android.base.splash.model.SplashService;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class SplashFragment extends Fragment{
	public TextView filpin;// 跳过
	private View view;
	private ImageSwitcher splashback;// ImageSwitcher对象

	private SharedPreferences sharedPreferences; // 创建轻量级存储的SharedPreferences对象
	protected Boolean first;
	private Handler handler;// 接收下载完成消息并执行轮播的handler
	private Runnable runable;// 轮播切换图片的runable

	private int index = 0;// 启动界面变化的循环
	private SplashService splashService;// 闪屏展示service
	private ArrayList<String> LocalPics = null;// 本地图片路径
	private boolean isFromLocal = false;// 是否使用本地图片
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setBackgroundDrawable(null);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		view = inflater.inflate(R.layout.splash, container, false);
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViewById();// 控件的初始化寻找
		initView();// 控件基本属性的添加
	}

	@Override
	public void onStop() {
		// handler is created in initView, so this assumes onActivityCreated has run; removing the
		// pending runnable stops the self-reposting slideshow loop.
		handler.removeCallbacks(runable);
		super.onStop();
	}

	/**
	 * 控件的初始化寻找
	 */
	private void findViewById() {
		sharedPreferences = getActivity().getSharedPreferences("firstInto", getActivity().MODE_PRIVATE); // 获得SharedPreferences的内容
		// The default true means the flag reads true until the skip listener writes false.
		first = sharedPreferences.getBoolean("first", true); // 获取用户是否已经第一次安装项目

		splashService = new SplashService(getActivity());
		filpin = (TextView) view.findViewById(R.id.splash_filpin);//跳过
		splashback = (ImageSwitcher) view.findViewById(R.id.splash_bgimg);// 获取ImageSwitcher对象
		// The factory builds the two ImageViews the switcher alternates between, each filling the
		// frame with a centre crop.
		splashback.setFactory(new ViewSwitcher.ViewFactory() {// 设置imageSwitcher里面内容的样式
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getActivity()); // 创建一个ImageView对象imageView
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置主体居中裁剪，保持主体比例，只填充界面
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT)); // 设置布局
				return imageView; // 返回imageview对象
			}
		});

		filpin.setOnClickListener(filpinOnClickListener);
	}

	/**
	 * 控件基本属性的添加
	 */
	@SuppressLint("HandlerLeak") private void initView() {
		final int[] ProjectPics = {R.drawable.splash1,R.drawable.splash2,R.drawable.splash3};
		LocalPics = splashService.getsplashImages();// 找到本地图片
		// The picture source is chosen once here, and the handler's success message may change it
		// later.
		if (LocalPics != null && LocalPics.size() > 0) {
			isFromLocal = true;
		} else {
			isFromLocal = false;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 123 is the code OfflineDownLoad.onPostExecute sends after a successful download;
				// getsplashImages is called again on the same service, which appends to the list
				// it returns.
				if (msg.what == 123) {
					LocalPics = splashService.getsplashImages();
					isFromLocal = true;
				}
				super.handleMessage(msg);
			}
		};
		splashService.downloadImages(handler, sharedPreferences);// 下载新闪屏
		runable = new Runnable() {

			@Override
			public void run() {
				

				// With local files the current index is turned into a file URI; otherwise the same
				// index picks a bundled drawable.
				if (isFromLocal == true && LocalPics != null && LocalPics.size() > 0) {// 判断
					// 是否来自本地 本地图片是否为空
					// 是 将本地图片添加到控件里面显示
					splashback.setImageURI(Uri.parse(LocalPics.get(index)));
				}else
					splashback.setImageResource(ProjectPics[index]);
				// 设置切换动画
				splashback.setInAnimation(AnimationUtils.loadAnimation(
						getActivity(), com.eldero.android.base.platform.activity.R.anim.imageswitcher_enter));
				splashback.setOutAnimation(AnimationUtils.loadAnimation(
						getActivity(), com.eldero.android.base.platform.activity.R.anim.imageswitcher_out));
				// index cycles 0, 1, 2, 0: for example, at 2 the value becomes (2 + 1) % 3 = 0, so
				// only the first three entries are ever shown.
				index = (index + 1) % 3;
				// The runnable reposts itself after 3000 ms, so the loop runs until onStop removes
				// it.
				handler.postDelayed(runable, 3000);
			}
		};
		// post rather than postDelayed shows the first picture immediately.
		handler.post(runable); // 开始循环执行
	}

	// 跳过按钮点击事件
	public View.OnClickListener filpinOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// commit writes the flag synchronously before leaving, so the next launch takes the
			// home branch; both branches finish the activity so back does not return here.
			if (first) {
				first = false;
				sharedPreferences.edit().putBoolean("first", false).commit();
				Intent intent = new Intent(getActivity(),
						HelpGuidActivity.class);
				intent.putExtra("from", "splash");
				startActivity(intent);
				getActivity().finish();
			} else {
				Intent intent = new Intent(getActivity(),
						HomeSlideActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		}
	};
}
