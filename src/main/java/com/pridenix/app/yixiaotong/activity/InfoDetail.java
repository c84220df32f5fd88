/*
 * Shows one item's details in a list header and pages its comments beneath it, letting the user
 * post new ones. onCreate fills the views from intent extras, then getData fetches the page held
 * in the shared page field and appends the results to list. Header pulls reset page to 1 and clear
 * list, footer pulls advance page, and a successful post resets and reloads the same way, so every
 * reload path must set page before calling getData.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class InfoDetail extends AbstractActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private TextView type_text, title_text, content_text, name_text, time_text, title_name,send;
	private RelativeLayout pinglun_layout,content_layout;
	private ListView listView;
	private PullToRefreshView pullView;
	private CommentAdapter adapter;
	private View headView;
	private int page=1;
	private String id,content;
	private ArrayList<CommentItemVo> list;
	private EditText comment_edit;
	private ImageButton back;
	private TextView line;//综合页面分割线
	private ImageView comment_detail;//评论按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set when the base class's
		// onCreate runs.
		isTemplate=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interact_info);
		// initView must run before getData, since the request reads id and the callbacks use
		// pullView, list and adapter, which initView creates.
		initView();
		getData();
	}

	private void initView() {
		// The header is inflated detached and filled from intent extras, so the item shows without
		// a request; only comments are fetched.
		headView=View.inflate(this, R.layout.interact_title, null);
		type_text=(TextView) headView.findViewById(R.id.title_type);
		title_text=(TextView) headView.findViewById(R.id.title_detail_info);
		content_text=(TextView) headView.findViewById(R.id.content_detail_info);
		name_text=(TextView) headView.findViewById(R.id.publish_username);
		time_text=(TextView) headView.findViewById(R.id.publish_time);
		pinglun_layout=(RelativeLayout) headView.findViewById(R.id.replay_detail);
		content_layout=(RelativeLayout) headView.findViewById(R.id.content_detail);
		line=(TextView) headView.findViewById(R.id.fengexian2);
		send=(TextView) findViewById(R.id.send_btn);
		comment_edit=(EditText) findViewById(R.id.content_replay);
		comment_detail=(ImageView) findViewById(R.id.comment);
		title_name=(TextView) findViewById(R.id.tv_title);
		title_name.setText("信息评论");
		back=(ImageButton) findViewById(R.id.cehua);
		// id keys both the comment list request and comment posting.
		id=getIntent().getStringExtra("interactionId");
		type_text.setText("【"+getIntent().getStringExtra("typename")+"】");
		title_text.setText(getIntent().getStringExtra("title"));
		content_text.setText(getIntent().getStringExtra("content"));
		name_text.setText("发布人："+getIntent().getStringExtra("name"));
		time_text.setText("发布时间："+getIntent().getStringExtra("time"));
		send.setOnClickListener(this);
		back.setOnClickListener(this);
		comment_detail.setOnClickListener(this);
		pullView=(PullToRefreshView) findViewById(R.id.pull);
		listView=(ListView) findViewById(R.id.pulltorefresh_listView);
		pullView.setOnFooterRefreshListener(this);
		pullView.setOnHeaderRefreshListener(this);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(headView);
		adapter=new CommentAdapter(this);
		// list accumulates every loaded page, and the adapter is handed this same list after each
		// fetch.
		list=new ArrayList<CommentItemVo>();
		listView.setAdapter(adapter);
	}
	
	private void getData(){
		new ItktAsyncTask<Void, Void, CommentVo>() {

			@Override
			public CommentVo before(Void... params) throws Exception {
				// page is read when the call is made, so callers set it first; for example, two
				// footer pulls after the first load move page from 1 to 2 to 3 and request page 3.
				return RemoteImpl.getInstance().getCommentList(id, "2", page+"");
			}

			@Override
			public void after(CommentVo result) {
				// Both completion calls run because getData serves header pulls, footer pulls and
				// the initial load alike.
				pullView.onHeaderRefreshComplete();
				pullView.onFooterRefreshComplete();
				if (result.getRescode().equals("0000")) {
					// A non-empty page is appended; an empty first page hides the comment section,
					// and an empty later page only shows a no-more-data toast.
					if (result.getCommentList().size() > 0) {
						pullView.setVisibility(View.VISIBLE);
						pinglun_layout.setVisibility(View.VISIBLE);
						list.addAll(result.getCommentList());
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else if (page == 1) {
						pinglun_layout.setVisibility(View.GONE);
					} else {
						Toast.makeText(InfoDetail.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(InfoDetail.this, result.getResdesc(), Toast.LENGTH_SHORT).show();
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
	
	private void publishComment() {
		new ItktAsyncTask<Void, Void, BaseVo>() {

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().publishComment(id, "2", content);
			}

			@Override
			public void after(BaseVo result) {
				// On success the list is reset to page 1 and reloaded so the new comment appears,
				// the same steps a header pull takes.
				if (result.getRescode().equals("0000")) {
					showShortToastMessage("评论成功");
					comment_edit.setText("");
					page=1;
					list.clear();
					adapter.notifyDataSetChanged();
					getData();
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_btn:
			content=comment_edit.getText().toString();
			// Posting needs non-empty text whose TextUtil.getTextLength is under 102; otherwise a
			// toast names which check failed.
			if (!StringUtil.isNullOrEmpty(content)&&TextUtil.getTextLength(content)<102) {
					publishComment();
			} else {
				if (StringUtil.isNullOrEmpty(content)) {
					showShortToastMessage("请输入评论内容");
				} else if(TextUtil.getTextLength(content)>=102){
					showShortToastMessage("评论内容,不能超过50字");
				}
			}
			break;
		case R.id.cehua:
			finish();
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the fetch keeps rows from the earlier load from being duplicated when
		// page 1 arrives again.
		page=1;
		list.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page advances before the request; exception() steps it back if that request throws.
		page++;
		getData();
	}

}
