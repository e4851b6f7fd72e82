/*
 * Shows the comment list for one resource and lets the user post a new comment from a dialog at
 * the bottom of the screen. The arguments supply titleid, resourceid and ctype, and the stored
 * user's id is sent as the author. Pull-to-refresh and load-more set the refresh/more flags, then
 * requestData asks CommentService for a page. CommentService replies through the Handler, which
 * merges that page into arrayList, or reloads from the first page after a post. The dialog's text
 * watcher undoes some multi-character insertions and shows how many of 140 characters are left.
 */
package com.eldero.android.base.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.base.comment.adapter.CommentListAdapter;
import com.eldero.android.base.comment.model.CommentListEntity;
import com.eldero.android.base.comment.model.CommentService;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论列表
 */

@SuppressLint("HandlerLeak")
public class CommentListFragment extends Fragment implements OnClickListener {

	private View root;
	private SingleLayoutListView listView;
	private CommentListAdapter adapter;
	/**
	 * Holds the latest page delivered by the Handler; showView copies it into arrayList.
	 */
	private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();
	/**
	 * The adapter's own backing list, changed in place so notifyDataSetChanged sees each change.
	 */
	private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();
	
	private Button back_btn;
	public Button settingBtn;
	private TextView titleTxt;
	private LinearLayout writeLinear;
	private AlertDialog dlg;
	private UserInfoEntity uesrentity;

	private Handler handler;
	private CommentService commentService;
	private String titleid = "";
	private String resourceid = "";
	private String ctype = "";
	/**
	 * Paging cursor sent to the service: "0" for the first page, otherwise the id of the last
	 * loaded comment.
	 */
	private String commentid = "";
	private ImageView comment_nodata;
	private boolean refresh = true;// 下拉(刷新)
	private boolean more = false;// 上拉(加载更多)
	private int type = 0;// 0:刷新 1:上拉

	// 刷新监听
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		public void onRefresh() {
			refresh = true;
			more = false;
			requestData();
		}

	};
	// 加载更多监听
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

		public void onLoadMore() {
			more = true;
			refresh = false;

			requestData();
		}
	};
	
	private UserDao userDao;
	private String lgname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.comment_infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be bound first, because initView uses listView and the other widgets.
		findViewById();
		initView();
	}
	
	private void findViewById(){
		listView = (SingleLayoutListView) root.findViewById(R.id.comment_list);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		writeLinear = (LinearLayout) root.findViewById(R.id.comment_write_linear);
		comment_nodata = (ImageView) root.findViewById(R.id.comment_nodata);
		titleTxt.setText("查看评论");
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
		back_btn.setOnClickListener(this);
		writeLinear.setOnClickListener(this);
	}

	private void initView() {
		prepareParams();
		// Every message first ends both the refresh and the load-more indicators, so neither
		// spinner is left running after any reply, including a failure.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (msg.what == CommentService.COMMENT_LIST) {
					listView.setLoadFailed(false);
					// Only the reference is replaced here; showView decides whether to append to
					// or replace the visible list.
					refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
					showView();
				} else if (msg.what == CommentService.COMMENT) {
					if (dlg != null) {
						dlg.dismiss();
					}
					// A true value reloads the list from the first page, so the posted comment
					// appears; false leaves the list as it is.
					boolean isRefresh = (Boolean) msg.obj;
					if (isRefresh) {
						refresh = true;
						more = false;
						requestData();
					}
				} else {
					listView.setLoadFailed(false);
				}
			}
		};
		// The adapter is given arrayList itself, which is why showView changes that list instead
		// of assigning a new one.
		adapter = new CommentListAdapter(getActivity(), arrayList);
		listView.setAdapter(adapter);
		// The service is created with the handler built above so that its replies arrive there,
		// and requestData needs it to be non-null.
		commentService = new CommentService(getActivity(), handler);
		requestData();
	}

	/**
	 * 有些参数需要提前接收
	 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			titleid = bundle.getString("titleid");
			resourceid = bundle.getString("resourceid");
			ctype = bundle.getString("ctype");
		}
		userDao = new UserDao(getActivity());
		uesrentity = userDao.queryUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	/**
	 * 请求评论数据
	 * */
	private void requestData() {
		listView.goRefresh();
		if (refresh) {
			type = 0;
			commentid = "0";
		} else if (more) {
			// If nothing is loaded yet, commentid keeps its previous value. For example, after a
			// refresh it is still "0".
			if (arrayList != null && arrayList.size() > 0) {
				commentid = arrayList.get(arrayList.size() - 1).getCommentId();
			}
			type = 1;
		}
		commentService.requestCommentList(titleid, resourceid, commentid, ctype, type);
	}
	
	private void showView() {
		// A refresh replaces the whole list, while a load-more appends to it. For example, 10
		// shown plus a page of 10 gives 20.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		if(arrayList.size()>0){
			comment_nodata.setVisibility(View.GONE);
		}else{
			comment_nodata.setVisibility(View.VISIBLE);
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_btn:
			getActivity().finish();
			getActivity().overridePendingTransition(0, R.anim.activity_out);
			break;
		case R.id.comment_write_linear:
			showDialog();
			break;
		}
	}

	private void showDialog() {

		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The content view is set after show(), so the custom layout replaces the one the dialog
		// installs when it is shown.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.CommentDialogAnimation);
		// Clearing this flag lets the dialog's EditText receive focus and the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// Stretches the dialog to the full display width.
		params.width = display.getWidth();
		window.setAttributes(params);

		ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
		ImageView send = (ImageView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so that one comment is not posted twice.
				if(!OtherUtil.isFastDoubleClick()){
					String content = contentEdit.getText().toString();
					if (content == null || "".equals(content)) {
						MyToast.getInstance().showToast("请输入评论内容", getActivity());
					} else {
						commentService.requestComment(titleid, resourceid, content,"",lgname,ctype);
					}
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!resetText) {
					// Only an insertion of two or more characters is checked, and only the
					// inserted characters themselves.
					if (count >= 2) {
						CharSequence inserted = s.subSequence(start, start + count);
						Matcher em = pattern.matcher(inserted.toString());
						if (!em.matches()) {
							resetText = true;
						}
					}
				} else {
					// This branch runs inside the nested change caused by setText(textBeforeChange) below.
					// Clearing the flag here stops that restore from looping, and lets the nested
					// afterTextChanged refresh the counter.
					resetText = false;
				}
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// The snapshot is skipped while a restore is running, so the text saved before the
				// rejected change is kept.
				if (!resetText) {
					cursorPos = contentEdit.getSelectionEnd();
					textBeforeChange = s.toString();
				}
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				// Restores the saved text, which starts the nested change that clears resetText,
				// and puts the cursor at the end.
				if (resetText) {
					contentEdit.setText(textBeforeChange);
					contentEdit.setSelection(textBeforeChange.length());
					contentEdit.invalidate();
					MyToast.getInstance().showToast("不支持表情输入", getActivity());
				} else {
					int number = s.length();
					// Shows the remaining characters, for example 30 typed gives 110. Beyond 140
					// the label is left unchanged.
					if (number <= 140) {
						number = 140 - number;
						change_text_num.setText("还可以输入" + number + "字");
					}
				}
			}
		
		});
	}

	private String textBeforeChange;
	private boolean resetText;
	private int cursorPos;
	/**
	 * Used with matches(), so the whole inserted text must fit one alternative, or the insertion
	 * is undone.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);
	
}
