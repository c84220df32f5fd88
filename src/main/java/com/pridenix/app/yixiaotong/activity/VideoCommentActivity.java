/*
 * Shows a paged list of comments for one picture or video and lets the user post a new comment on
 * it. The id and type extras from the starting intent identify the item in both the list request
 * and the post request. The fields page and list are shared by all paths: a header pull or a
 * successful post resets page to 1 and clears list, a footer pull advances page, and getData
 * appends each returned page to list before handing list to the adapter. Each remote call runs in
 * an ItktAsyncTask, where before makes the request and after or exception handles the outcome.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.adapter.CommentAdapter;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.CommentItemVo;
import com.pridenix.app.yixiaotong.beans.CommentVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.StringUtil;
import com.pridenix.app.yixiaotong.util.TextUtil;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 图片/视频评论
 */
public class VideoCommentActivity extends AbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
private ImageButton back;//返回键
private TextView textView;//标题
private TextView tv;//无评论时显示的内容
private RelativeLayout layout;
private String id;
/**
 * Sent to the server as a string by getData. It is reset to 1 by a header pull and by a successful
 * post, raised by a footer pull, and lowered again when a request fails.
 */
private int page = 1;//分页页数
private PullToRefreshView pullView;
private ListView listView;
private CommentAdapter adapter;//适配器
/**
 * Holds every page loaded so far. It is cleared whenever page goes back to 1, because getData only
 * ever appends to it.
 */
private ArrayList<CommentItemVo> list;
private String type;
private EditText comment_edit;//评论内容
private TextView send;
/**
 * The trimmed text captured when send is tapped, which publishComment's request reads later.
 */
private String comment;
@Override
protected void onCreate(Bundle savedInstanceState) {
	isTemplate = false;
	// isTemplate is assigned before super.onCreate so the value is already in place while the
	// superclass creates the screen.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.video_comment);
	id = getIntent().getStringExtra("id");
	type = getIntent().getStringExtra("type");
	
	back = (ImageButton) findViewById(R.id.cehua);
	textView = (TextView) findViewById(R.id.tv_title);
	tv = (TextView) findViewById(R.id.noContent);
	layout = (RelativeLayout) findViewById(R.id.layout1);
	send = (TextView) findViewById(R.id.send);
	comment_edit = (EditText) findViewById(R.id.comment_edit);
	//根据fenlei设置标题：1为图片评论，2为视频评论
	if(getIntent().getStringExtra("fenlei").equals("1")){
		textView.setText("图片评论");
	}else if(getIntent().getStringExtra("fenlei").equals("2")){
		textView.setText("视频评论");
	}
	pullView = (PullToRefreshView) findViewById(R.id.pull);
	listView = (ListView) findViewById(R.id.pulltorefresh_listView);
	//设置下拉刷新和上拉加载的监听
	pullView.setOnFooterRefreshListener(this);
	pullView.setOnHeaderRefreshListener(this);
	adapter = new CommentAdapter(VideoCommentActivity.this);
	// Created before getData is called, because that request's callback appends to it.
	list = new ArrayList<CommentItemVo>();
	listView.setAdapter(adapter);
	//从服务器端获得评论数据
	getData();
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	send.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.d("----", comment_edit.getText().toString()+"--");
			comment = comment_edit.getText().toString().trim();
			Log.d("--c", comment+"--");
			// Posting needs non-empty text whose getTextLength is below 102. A length of 102 fails
			// this test and reaches the third branch, which shows the length message.
			if(!StringUtil.isNullOrEmpty(comment) && TextUtil.getTextLength(comment)<102){
				//提交评论
				publishComment();
			}else if(StringUtil.isNullOrEmpty(comment)){
				showShortToastMessage("请输入评论内容");
			}else if(TextUtil.getTextLength(comment)>=102){
				showShortToastMessage("评论内容,不超过50字");
			}
		}
	});
}
/**
 * 提交评论
 */
private void publishComment(){
	new ItktAsyncTask<Void, Void, BaseVo>() {

		@Override
		public BaseVo before(Void... params) throws Exception {
			return RemoteImpl.getInstance().publishComment(id,type,comment);
		}

		@Override
		public void after(BaseVo result) {
			// A rescode of "0000" marks success; any other code shows the server's resdesc.
			if (result.getRescode().equals("0000")) {
				showShortToastMessage("评论成功");
				comment_edit.setText("");
				// Going back to page 1 with an empty list makes the reload rebuild from the first
				// page instead of appending to what is already shown.
				page=1;
				list.clear();
				getData();
				
			}else{
				showShortToastMessage(result.getResdesc());
			}
		}

		@Override
		public void exception() {

		}
	}.execute();
}
/**
 * 获取数据
 */
private void getData(){
	new ItktAsyncTask<Void, Void, CommentVo>(){

		@Override
		public CommentVo before(Void... params) throws Exception {
			return RemoteImpl.getInstance().getCommentList(id, type, page+"");
		}

		@Override
		public void after(CommentVo result) {
			// Both indicators are stopped because getData does not know whether a header pull or a
			// footer pull started it.
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
			if (result.getRescode().equals("0000")) {
				// The adapter gets the same list object each time, now holding all loaded pages.
				if(result.getCommentList().size() > 0){
					pullView.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					list.addAll(result.getCommentList());
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}else{
					// An empty first page means there are no comments at all, so the list and its
					// heading are hidden; the input area stays for the first comment. An empty later
					// page only means the end has been reached.
					if(page == 1){
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无评论");
						layout.setVisibility(View.GONE);
						pullView.setVisibility(View.GONE);
					}
					else{
						Toast.makeText(VideoCommentActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(VideoCommentActivity.this, result.getResdesc(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void exception() {
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
			// The page that failed is asked for again by the next pull.
			if (page > 1) {
				page--;
			}
		}
		
	}.execute();
}

@Override
public void onHeaderRefresh(PullToRefreshView view) {
	// The list is cleared before the request so that after appends page 1 to an empty list.
	page = 1;
	list.clear();
	getData();
}

@Override
public void onFooterRefresh(PullToRefreshView view) {
	// For example, with pages 1 and 2 loaded, page goes from 2 to 3 and the results are appended
	// to the existing list.
	page++;
	getData();
}
}
