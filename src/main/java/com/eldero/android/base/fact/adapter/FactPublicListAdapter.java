/*
 * Binds a list of FactEntity records to list rows, reusing recycled rows through a ViewHolder kept
 * as each row's tag. For each item, getView picks one media view to show: a picture when picpath
 * is non-empty, otherwise a video placeholder, otherwise an audio icon beside the title, otherwise
 * the title alone. It also shortens the poster's name and formats the time through TimeConvert. It
 * wires the audio and video icons to open an external viewer. The list passed to the constructor
 * is stored as given, so every call indexes straight into the caller's list.
 */
package com.eldero.android.base.fact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.comment.view.CircleImageView;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 类描述:公开 类名称: FactPublicListAdapter
 */
public class FactPublicListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; getCount, getView and both click listeners index into it by
	 * position.
	 */
	private ArrayList<FactEntity> infolist;
	/**
	 * Used to inflate rows and to start the viewer activities for audio and video.
	 */
	private Activity activity;

	public FactPublicListAdapter(Activity activity,
			ArrayList<FactEntity> infolist) {
		super();
		this.activity = activity;
		this.infolist = infolist;
	}

	@Override
	public int getCount() {
		return infolist.size();
	}

	@Override
	public Object getItem(int position) {
		return infolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row can be recycled, so a new row is inflated and its
		// children are cached in a ViewHolder tag. Later reuse then skips every findViewById
		// lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.fact_infolist_items, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (CircleImageView) convertView
					.findViewById(R.id.item_header);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.item_img);
			viewHolder.addres = (TextView) convertView
					.findViewById(R.id.item_location);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.item_content);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.item_time);
			viewHolder.typeTv = (TextView) convertView
					.findViewById(R.id.item_type);
			viewHolder.isreply = (TextView) convertView
					.findViewById(R.id.item_isreply);
			viewHolder.pic = (ImageView) convertView
					.findViewById(R.id.item_content_pic);
			viewHolder.contentimg = (ImageView) convertView
					.findViewById(R.id.item_content_image);
			viewHolder.videopic = (ImageView) convertView
					.findViewById(R.id.item_video_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FactEntity revelation = infolist.get(position);

		// Kept final so the asynchronous listener below can put the downloaded bitmap on the
		// circular header view. The download itself is bound to viewHolder.image.
		final ImageView img = viewHolder.imageView;
		// Only an empty string counts as having no header; any other value starts a network load.
		if (!"".equals(revelation.getHeadurl())) {
			ImageLoadUtil.loadNetImage(revelation.getHeadurl(),
					viewHolder.image, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							img.setImageBitmap(loadedImage);
						}
					});
		} else {
			// A recycled row's header load still pending would put the last item's picture over
			// the default, so it is cancelled.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
			viewHolder.imageView
					.setImageResource(R.drawable.comment_item_headimage);
		}
		// A null or empty name shows the fixed guest label instead.
		if (TextUtils.isEmpty(revelation.getName())) {
			viewHolder.addres.setText("游客");
		} else {
			String name = revelation.getName();
			// Names over 20 characters are cut to the first 16 plus "...". A 25-character name
			// shows as 19 characters, while a 20-character name is shown whole.
			if (name.length() > 20) {
				name = name.substring(0, 16);
				name += "...";
			}
			viewHolder.addres.setText(name);
		}
		// A picture takes precedence over video and audio. Each branch sets the visibility of all
		// four media views explicitly, because a recycled row may still be showing an item in
		// another mode.
		if (!"".equals(revelation.getPicpath())) {
			viewHolder.contentimg.setVisibility(View.VISIBLE);
			viewHolder.pic.setVisibility(View.GONE);
			viewHolder.contentTv.setVisibility(View.GONE);
			viewHolder.videopic.setVisibility(View.GONE);
			// When audio comes with the picture, the play icon is shown as well so the audio can
			// still be started.
			if (!"".equals(infolist.get(position).getAudiopath())) {
				viewHolder.pic.setVisibility(View.VISIBLE);
				viewHolder.pic.setImageResource(R.drawable.fact_play_audio);
			}
			ImageLoadUtil.loadNetImage(revelation.getPicpath(),
					viewHolder.contentimg, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							// The cast target is contentimg, the view passed to loadNetImage just
							// above.
							ImageView image = (ImageView) view;
							image.setImageBitmap(loadedImage);
						}
					});

		} else if (!"".equals(infolist.get(position).getVideopath())) {

			viewHolder.contentimg.setVisibility(View.GONE);
			viewHolder.pic.setVisibility(View.GONE);
			viewHolder.contentTv.setVisibility(View.GONE);
			viewHolder.videopic.setVisibility(View.VISIBLE);
			viewHolder.videopic.setImageResource(R.drawable.video_default);
		} else if (!"".equals(infolist.get(position).getAudiopath())) {
			viewHolder.contentimg.setVisibility(View.GONE);
			viewHolder.contentTv.setVisibility(View.VISIBLE);
			viewHolder.videopic.setVisibility(View.GONE);
			viewHolder.pic.setVisibility(View.VISIBLE);
			viewHolder.contentTv.setText(revelation.getTitle());
			viewHolder.pic.setImageResource(R.drawable.fact_play_audio);
		} else {
			viewHolder.videopic.setVisibility(View.GONE);
			viewHolder.pic.setVisibility(View.GONE);
			viewHolder.contentimg.setVisibility(View.GONE);
			viewHolder.contentTv.setVisibility(View.VISIBLE);
			viewHolder.contentTv.setText(revelation.getTitle());
		}
		String time = revelation.getTime();
		// time must be at least 16 characters in the form yyyy-MM-dd HH:mm, or substring throws
		// StringIndexOutOfBoundsException. Characters 5–9 give MM-dd for TimeConvert and
		// characters 11–15 give HH:mm. The current day therefore shows "今天" followed by HH:mm, and
		// any other day shows "MM月dd日 HH:mm".
		viewHolder.timeTv.setText(TimeConvert(time.substring(5, 10))
				+ time.substring(11, 16));
		if (TextUtils.isEmpty(revelation.getClassify())) {
			viewHolder.typeTv.setText("未分类");
		} else {
			viewHolder.typeTv.setText(revelation.getClassify());
		}
		// Only the exact strings "true" (green replied badge) and "false" (red not-replied badge)
		// change the badge; any other value leaves it as it was.
		if ("true".equals(revelation.getIsreply())) {
			viewHolder.isreply.setVisibility(View.VISIBLE);
			viewHolder.isreply.setTextColor(Color.parseColor("#00D000"));
			viewHolder.isreply.setText("回复");
		} else if ("false".equals(revelation.getIsreply())) {
			viewHolder.isreply.setTextColor(Color.parseColor("#D00000"));
			viewHolder.isreply.setVisibility(View.VISIBLE);
			viewHolder.isreply.setText("未回复");
		}
		// The listener is set again on every bind and reads the item at click time. Audio takes
		// precedence over video, and each is sent out as ACTION_VIEW with an explicit MIME type.
		viewHolder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"".equals(infolist.get(position).getAudiopath())) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(infolist.get(position)
							.getAudiopath()), "audio/MP3");
					activity.startActivity(it);
				} else if (!"".equals(infolist.get(position).getVideopath())) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse(infolist.get(position).getVideopath());
					intent.setDataAndType(uri, "video/mp4");
					activity.startActivity(intent);
				}
			}
		});

		// Same dispatch as the play icon, so a video placeholder opens the audio first when the
		// item also has an audio path.
		viewHolder.videopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"".equals(infolist.get(position).getAudiopath())) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(infolist.get(position)
							.getAudiopath()), "audio/MP3");
					activity.startActivity(it);
				} else if (!"".equals(infolist.get(position).getVideopath())) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse(infolist.get(position).getVideopath());
					intent.setDataAndType(uri, "video/mp4");
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 修改时间显示格式 当天的显示“今天” 其它的显示月日
	 */
	public String TimeConvert(String monthDay) {
		// monthDay must be "MM-dd". Today's date becomes "今天". Otherwise the dash at index 2 is replaced,
		// so "MM-dd" becomes "MM月dd日 ". The trailing space separates it from the time that
		// follows.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		// Today is formatted with the same pattern in the default time zone. Because no year is
		// compared, the same month and day in any year count as today.
		String today = sdf.format(new Date());
		if (monthDay.equals(today)) {
			return "今天";
		} else {
			StringBuffer sb = new StringBuffer(monthDay);
			sb.replace(2, 3, "月");
			sb.append("日 ");
			return sb.toString();
		}

	}

	/**
	 * Holds the row's child views, found once when the row is inflated.
	 */
	private class ViewHolder {

		private CircleImageView imageView;

		/**
		 * Target of the header download; on completion the loaded bitmap is copied onto imageView.
		 */
		private ImageView image;
		private TextView addres;
		// 内容
		private TextView contentTv;
		// 时间
		private TextView timeTv;
		private TextView typeTv;
		private TextView isreply;
		private ImageView pic;
		private ImageView contentimg;
		private ImageView videopic;
	}

}
