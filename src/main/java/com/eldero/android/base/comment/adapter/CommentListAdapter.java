/*
 * Binds a list of comment entities to list rows, one row per entity. Each row shows the author
 * name (or a guest label when blank), a formatted time, the location, the like count, the text, a
 * source-client label and a like button. Tapping the like button on a row not yet liked starts a
 * praise request through its own PariseService. That service's handler records the row position
 * and forwards the reply to the adapter's shared handler, which adds one like to that entity and
 * redraws. The list passed to the constructor is held by reference and changed in place by those
 * replies.
 */
package com.eldero.android.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.base.comment.model.CommentListEntity;
import com.eldero.android.base.praise.PariseService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The empty list here is replaced by the constructor argument, so the caller's list object is
	 * the one that gets edited.
	 */
	private ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
	private PariseService pariseService;
	private Handler handler;
	/**
	 * Position of the row being praised. Each request's own handler sets it again just before its
	 * reply is applied, so a later tap does not redirect an earlier reply.
	 */
	private int praisedPosition;
	
	@SuppressLint("HandlerLeak")
	public CommentListAdapter(Context context,ArrayList<CommentListEntity> list){
		mContext = context;
		this.list = list;
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// On a praise reply, the row at praisedPosition gets one more like and is marked "true", e.g.
				// goodNum 4 becomes 5. The redraw then shows the done icon and disables the
				// button.
				if(msg.what == PariseService.PARISE){
					int num = list.get(praisedPosition).getGoodNum();
					num++;
					list.get(praisedPosition).setGoodNum(num);
					list.get(praisedPosition).setIsgood("true");
					notifyDataSetChanged();
				}	
			};
		};
		// In the code shown, this shared instance is used only for its toast; praise requests go
		// through per-tap instances.
		pariseService = new PariseService(context, handler);
	}
	
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentListEntity entity = list.get(position);
		final String id = entity.getCommentId();
		final String head = entity.getNameImage();
		String name = entity.getName();
		String time = entity.getInfoTime();
		String address = entity.getAddress();
		int num = entity.getGoodNum();
		String content = entity.getContext();
		String clienttype = entity.getClientType();
		final String isgood = entity.getIsgood();
		// A recycled row keeps whatever text the previous entity left, so any view not set below
		// still shows that older value.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null);
		}
		
		final ImageView headImg = ViewHolderUtil.get(convertView, R.id.comment_item_head);
		ImageView headGone = ViewHolderUtil.get(convertView, R.id.head_gone);
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.comment_item_name);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.comment_item_time);
		TextView addressTxt = ViewHolderUtil.get(convertView, R.id.comment_item_address);
		TextView parisenum = ViewHolderUtil.get(convertView, R.id.comment_item_parisenum);
		LinearLayout pariseLinear = ViewHolderUtil.get(convertView, R.id.comment_item_parise);
		TextView contentTxt = ViewHolderUtil.get(convertView,R.id.comment_item_content);
		TextView clientTxt = ViewHolderUtil.get(convertView, R.id.comment_item_clienttype);
		ImageView pariseImg = ViewHolderUtil.get(convertView, R.id.comment_item_pariseimg);
		
		// A null or empty name shows "游客" (guest).
		if(name == null || "".equals(name)){
			nameTxt.setText("游客");
		}else{
			nameTxt.setText(name);
		}
		// A null or empty time leaves the time view unchanged.
		if(time == null || "".equals(time)){
			
		}else{
			// The time string is read as a numeric timestamp. If parsing fails, for example on
			// "abc", the exception is printed and the raw "abc" is shown.
			try {
			time = TimeConvertUtil.formatDate1(Long.parseLong(time));  //将时间戳格式化
			} catch (Exception e) {
				e.printStackTrace();
			}
			timeTxt.setText(time);
		}
		addressTxt.setText(address);
		// A count of zero shows empty text instead of "0"; a count of 5 shows "5".
		if(num == 0){
			parisenum.setText("");
		}else{
			parisenum.setText(num+"");
		}
		contentTxt.setText(content);
		// Codes "2", "3" and "4" become labels for iOS, Android and iPad clients; any other code
		// leaves the label untouched.
		if("2".equals(clienttype)){
			clientTxt.setText("来自ios客户端");
		}else if("3".equals(clienttype)){
			clientTxt.setText("来自android客户端");
		}else if("4".equals(clienttype)){
			clientTxt.setText("来自ipad客户端");
		}
		if("true".equals(isgood)){
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support_done);	
			pariseLinear.setEnabled(false);
		}else{
			pariseImg.setBackgroundResource(R.drawable.comment_item_parise_support);
			pariseLinear.setEnabled(true);
		}
		
		// The image is requested against headGone, but the listener draws into headImg. A null
		// bitmap or a failed load both fall back to the default head image.
		ImageLoadUtil.loadNetImage(head, headGone, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				if(loadedImage != null){
					headImg.setImageBitmap(loadedImage);
				}
				else{
					headImg.setImageResource(R.drawable.comment_item_headimage);
				}
			}
			
			@Override	
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				headImg.setImageResource(R.drawable.comment_item_headimage);
				
			}
		});
		
		// The listener captures position, id and isgood as they were when the row was bound; the
		// liked check uses that captured value.
		pariseLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				praisedPosition = position;
				if("true".equals(isgood)){
					// Already liked: only a toast saying "已赞过" (already liked), with no request.
					pariseService.showToast("已赞过");
				}else{
					// Each tap builds a fresh service with a wrapper handler, so each reply
					// carries its own row position back to the shared handler.
					new PariseService(mContext, new Handler() {
						public void handleMessage(Message msg) {
							praisedPosition = position;
							handler.handleMessage(msg);
						}
					}).requestParise(id, "", 3);
				}
				
			}
		});
		
		return convertView;
	}

}
