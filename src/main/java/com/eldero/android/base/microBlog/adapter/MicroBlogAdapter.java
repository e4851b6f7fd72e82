/*
 * Shows a list of microblog posts: getView fills a recycled row with author, time, highlighted
 * text, source and a picture, and handles original and forwarded posts differently. Pictures load
 * asynchronously through ImageLoadUtil, and the load callbacks shrink them with getNewBitmap using
 * the density scale worked out once in the constructor. A tap on a post picture calls
 * goToPictureLook, which splits the large-picture URLs and opens PicBrowseWrapActivity with them.
 * getNewString wraps topics, links and mentions in font tags so Html.fromHtml shows them in the
 * highlight color.
 */
package com.eldero.android.base.microBlog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicroBlogAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<MicroBlogEntity> blogEntities;
	/**
	 * Ratio of screen density to the 160 dpi Android baseline, so 160 * scale is 160 dp in pixels;
	 * a 480 dpi screen gives 3.0 and a 480 px target.
	 */
	private double scale;
	
	public MicroBlogAdapter(Activity activity, ArrayList<MicroBlogEntity> blogEntities){
		this.activity = activity;
		this.blogEntities = blogEntities;
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int density = metrics.densityDpi;
		this.scale = density / 160.0;
	}
	
	@Override
	public int getCount() {
		return blogEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return blogEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it changes whenever items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the last post set, so every branch below resets the
		// visibility and images it uses.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_home_fragment_item, null);
		}
		
		final MicroBlogEntity blogEntity = blogEntities.get(position);//获取对应下标的数据
		String weiboheadimg = blogEntity.getHeadurl();//获取微博头像图片url
		String weiboname = blogEntity.getUsername();//获取微博名
		Long weibotime = blogEntity.getWeibotime();//获取微博发表时间
		String weibotext = blogEntity.getWeibosubtext();//获取微博文本内容
		String weibopic = blogEntity.getWeibopic();//获取微博图片url(若为转发微博，则取转发微博的图片)
		String weibosource = blogEntity.getWeibofrom();//获取微博来源
		final String bigpicurl = blogEntity.getWeibobigpic();//获取微博图片大图URL
		String istransform = blogEntity.getIstransform();//判断是否是转发微博
		final String baseweibotext = blogEntity.getWeibotext();//获取转发微博的原始文本内容
		
		final ImageView weiboHeadimg = ViewHolderUtil.get(convertView, R.id.weibohead_img);//微博头像
		TextView weiboName = ViewHolderUtil.get(convertView, R.id.weibo_name);//微博名
		TextView weiboTime = ViewHolderUtil.get(convertView, R.id.weibo_time);//微博发表时间
		TextView weiboText = ViewHolderUtil.get(convertView, R.id.weibo_content);//微博正文
		final ImageView weiboPic = ViewHolderUtil.get(convertView, R.id.weibo_pic);//微博图片
		TextView weiboSource = ViewHolderUtil.get(convertView, R.id.weibo_source);//微博来源
		RelativeLayout layout = ViewHolderUtil.get(convertView, R.id.istransform);
		TextView baseweiboText = ViewHolderUtil.get(convertView, R.id.base_weibo_content);//原始微博正文
		final ImageView baseweiboPic = ViewHolderUtil.get(convertView, R.id.base_weibo_pic);//原始微博图片
		
		// Only the exact string "true" picks the forwarded layout; null or any other value renders
		// the row as an original post.
		if("true".equals(istransform)){
			layout.setVisibility(View.VISIBLE);
			// The outer picture is hidden because a forwarded post shows its picture inside the
			// embedded block instead.
			weiboPic.setVisibility(View.GONE);
			baseweiboText.setText(Html.fromHtml(getNewString(baseweibotext)));
			
			// On success the bitmap is resized by getNewBitmap and shown; a null bitmap hides the
			// view, so a failed load leaves no empty frame.
			ImageLoadUtil.loadNetImage(weibopic, baseweiboPic, new SimpleImageLoadingListener(){
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					if(loadedImage != null){
						Bitmap newbmp = getNewBitmap(loadedImage);
						baseweiboPic.setVisibility(View.VISIBLE);
						baseweiboPic.setImageBitmap(newbmp);
					}else{
						baseweiboPic.setVisibility(View.GONE);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			
			baseweiboPic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
			
		}else{
			layout.setVisibility(View.GONE);
			weiboPic.setVisibility(View.VISIBLE);
			// The placeholder is shown until the load finishes, so a recycled row does not briefly
			// show another post's picture.
			weiboPic.setImageResource(R.drawable.pertool_default);
			ImageLoadUtil.loadNetImage(weibopic, weiboPic, new SimpleImageLoadingListener(){
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					if(loadedImage != null){
						Bitmap newbmp = getNewBitmap(loadedImage);
						weiboPic.setVisibility(View.VISIBLE);
						weiboPic.setImageBitmap(newbmp);
					}else{
						weiboPic.setVisibility(View.GONE);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
			weiboPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPictureLook(bigpicurl);
				}
			});
		}
			
		// The avatar is shown at its loaded size; when loading fails nothing is set here.
		ImageLoadUtil.loadNetImage(weiboheadimg, weiboHeadimg, new SimpleImageLoadingListener(){
			public void onLoadingComplete(String imageUri,
					View view, Bitmap loadedImage) {
				if(loadedImage != null){
					weiboHeadimg.setImageBitmap(loadedImage);
				}
				
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
		weiboName.setText(weiboname);
		weiboTime.setText(TimeConvertUtil.formatDate1(weibotime));
		weiboText.setText(Html.fromHtml(getNewString(weibotext)));
		// Concatenating with a String turns the Spanned into its plain text, so only the text of
		// the source shows, not its formatting.
		weiboSource.setText("来自："+Html.fromHtml(weibosource));
		
		return convertView;
	}
	/**
	 * 跳转到微博图片预览
	 */
	private void goToPictureLook(String bigpicurl) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// split drops trailing empty strings, so "a.jpg;b.jpg;" yields a.jpg and b.jpg, and a
		// value without ";" becomes a single entry.
		if(bigpicurl.indexOf(";") != -1){
			String[] arrayTemp = bigpicurl.split(";");
			for(int i=0;i<arrayTemp.length;i++){
				arrayList.add(arrayTemp[i]);
			}
		}else{
			arrayList.add(bigpicurl);
		}
		
		Intent intent = new Intent(activity, PicBrowseWrapActivity.class);
		Bundle bundle = new Bundle();
		// The receiving activity must read the list under "pic_imgs" from the Bundle stored as the
		// "bundle" extra.
		bundle.putStringArrayList("pic_imgs", arrayList);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(com.eldero.android.base.platform.activity.R.anim.activity_in, 0);
	}
	/**
	 * 对加载的图片按一定的比例进行放大或者是缩小
	 */
	private Bitmap getNewBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth(); // 获取图片的宽和高
		int height = bitmap.getHeight();
		// The target edge is 160 * scale pixels; each factor is what would bring that side to the
		// target.
		float scalew = (float) (160 * scale / width);
		float scaleh = (float) (160 * scale / height);
		Matrix matrix = new Matrix();
		// When both sides are at least the target, the larger side sets the factor: with scale 2.0
		// and 640x480, scalew is 0.5 and scaleh about 0.667, so 0.5 gives 320x240.
		if (scalew <= 1 && scaleh <= 1) { // 图片都比预设的要大
			if(width>=height){
				matrix.postScale(scalew, scalew);
			}else if(width<height){
				matrix.postScale(scaleh, scaleh);
			}
		} else if (scalew <= 1 && scaleh > 1) { // 宽要缩小，高要放大
			matrix.postScale(scalew, scalew);
		} else if (scalew > 1 && scaleh <= 1) {
			matrix.postScale(scaleh, scaleh);// 宽要放大，高要缩小
		} else {
			// Images smaller than the target on both sides are returned unchanged, never enlarged.
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 获取高亮显示的微博内容
	 * @param content 原始微博
	 * @return 高亮后微博
	 */
	private String getNewString(String content){
		Pattern pattern1 = Pattern.compile("#[^#]*#");
		Pattern pattern2 = Pattern.compile("http://[^ ]*");
		Pattern pattern3 = Pattern.compile("@[^ ]*");
		
		Matcher matcher1 = pattern1.matcher(content);
		Matcher matcher2 = pattern2.matcher(content);
		Matcher matcher3 = pattern3.matcher(content);
		
		
		String topic = null;
		String link = null;
		String mention = null;
		// The matchers scan the original text while replace works on the growing result: each
		// match's text is wrapped in a font tag everywhere it occurs, e.g. "#a# @b" becomes "<font
		// …>#a#</font> <font …>@b</font>".
		while(matcher1.find()){
			topic = matcher1.group();
			content = content.replace(topic, "<font color='#3B9AC6'>"+topic+"</font>");
		}
		while(matcher2.find()){
			link = matcher2.group();
			content = content.replace(link, "<font color='#3B9AC6'>"+link+"</font>");
		}
		while(matcher3.find()){
			mention = matcher3.group();
			content = content.replace(mention, "<font color='#3B9AC6'>"+mention+"</font>");
		}
		
		return content;
	}
}
