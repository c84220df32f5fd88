/*
 * Compose screen for posting to the interaction feed. onCreate builds the views and then fetches
 * the post categories; the category names and their ids are kept in two parallel lists, so a
 * selected spinner position maps to an id. Publishing checks that a category, a title and content
 * are present, then sends them through RemoteImpl. On a 0000 result it shows a popup and closes
 * the screen about one second later.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.InteractTypeVo;
import com.pridenix.app.yixiaotong.beans.InteractiveItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

import java.util.ArrayList;

public class SendMessageActivity extends AbstractActivity implements View.OnClickListener{
	private TextView  line;
	private ImageButton back;
	private TextView  tv_send;
	private ImageView image;
	private LinearLayout layout; //最外层的布局
	private RelativeLayout chooseLayout;
	private Button publish_btn;
	private RelativeLayout sendLayout;
	private TextView  titleText;
	private EditText content_edit;
	private EditText title_edit;
	private Spinner   spinner;//选择发表信息分类的控件
	private ArrayList<String> type = new ArrayList<String>();//信息分类的类型
	private ArrayList<String> typeId = new ArrayList<String>();//信息分类的id
	private ArrayAdapter<String> typeAdapter;
	PopupWindow pop;
	private View view;
	private MyCount count;
	private InteractiveItemVo interactItem;//发布时的bean

	private String interactionTitle;//标题
	private String interactionContent;//内容
	private String interactionTypeId;//信息type
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag already holds false while the base class sets
		// itself up.
		isTemplate=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message);
		initView();
		getInteractType();//获取信息的类型
		
	}
	
	private void initView(){
		// These lines restyle the shared header for this screen: the divider is hidden, the back
		// icon replaces the menu icon and the send tab is highlighted.
		line =(TextView)findViewById(R.id.line);
		line.setVisibility(View.INVISIBLE);
		sendLayout =(RelativeLayout)findViewById(R.id.layout_message);
		sendLayout.setVisibility(View.VISIBLE);
		back=(ImageButton)findViewById(R.id.cehua);
		back.setBackgroundResource(R.drawable.back_button);
		layout=(LinearLayout)findViewById(R.id.layout_send);
		titleText=(TextView)findViewById(R.id.title_top);
		titleText.setText("互动圈");
		tv_send=(TextView)findViewById(R.id.text_message);
		tv_send.setTextColor(getResources().getColor(R.color.orange));
		image=(ImageView)findViewById(R.id.xiaosanjiao);
		image.setImageResource(R.drawable.xiaosanjiao_highlighted);
		// Inflated once here and reused as the popup content in showPop.
		view = LayoutInflater.from(this).inflate(R.layout.send_success, null);
		content_edit=(EditText)findViewById(R.id.content_input);
		title_edit=(EditText)findViewById(R.id.title_input);
		spinner=(Spinner)findViewById(R.id.type_spinner);
		publish_btn=(Button)findViewById(R.id.publish_message);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The position indexes typeId, which is filled in the same order as the names
				// shown in the spinner.
				interactionTypeId=typeId.get(arg2);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		publish_btn.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}
	
	/**
	 * 发送信息的类型请求接口
	 */
	private void getInteractType(){
		new ItktAsyncTask<Void, Void, InteractTypeVo>() {

			@Override
			public InteractTypeVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getInteractType();
			}

			@Override
			public void after(InteractTypeVo result) {
				if(result!=null){
				// Only rescode 0000 fills the lists; any other code leaves the spinner without an
				// adapter.
				if (result != null  && result.getRescode().equals("0000")) {
					for(int i=0;i<result.getData().size();i++){
						type.add(result.getData().get(i).getInteractionTypeName());
						typeId.add(result.getData().get(i).getInteractionTypeId());
					}
					// When the server returns an empty list, the spinner shows one placeholder and
					// typeId gets a matching entry, so position 0 has an id. Both text fields and
					// the spinner are then locked.
					if(type!=null&&type.size()>0){
						typeAdapter = new ArrayAdapter<String>(
								SendMessageActivity.this,
								R.layout.item_spinner,
								type);// 设置显示的内容样式
						typeAdapter
						.setDropDownViewResource(R.layout.item_spinner_draw_down_view);
						spinner.setAdapter(typeAdapter);
					}else{
						typeAdapter = new ArrayAdapter<String>(SendMessageActivity.this, R.layout.item_spinner, new String[]{"暂无可选的类型"});// 设置显示的内容样式
						typeId.add("暂无可选的类型");
						content_edit.setFocusable(false);//如果没有分类那么就不让编辑了
						title_edit.setFocusable(false);
						typeAdapter.setDropDownViewResource(R.layout.item_spinner_draw_down_view);
						spinner.setAdapter(typeAdapter);
						spinner.setEnabled(false);
					}
					
					
				}
				}else{
					// A null result takes the same placeholder path as an empty list.
					typeAdapter = new ArrayAdapter<String>(SendMessageActivity.this, R.layout.item_spinner, new String[]{"暂无可选的类型"});// 设置显示的内容样式
					typeId.add("暂无可选的类型");
					content_edit.setFocusable(false);//如果没有分类那么就不让编辑了
					title_edit.setFocusable(false);
					typeAdapter.setDropDownViewResource(R.layout.item_spinner_draw_down_view);
					spinner.setAdapter(typeAdapter);
					spinner.setEnabled(false);
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	/**
	 * 发布当前信息的请求接口
	 */
	private void publishMessage(){
		new ItktAsyncTask<Void, Void, BaseVo>(){

			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().publishInfo(interactionTitle,interactionContent,interactionTypeId);
			}

			@Override
			public void after(BaseVo result) {
				// Only rescode 0000 counts as success; anything else shows a retry toast and keeps
				// the screen open.
				if(result.getRescode().equals("0000")){
					// 弹出pop提示消息
					showPop();
					// 等待1秒,然后消失
					count=new MyCount(1000, 1000);
					// Besides dismissing the popup, the timer's onFinish also closes the activity.
					count.start();
				}else{
					showShortToastMessage("信息发送失败，请重试。。。");
				}
				
				
			}

			@Override
			public void exception() {
				
			}
			
		}.execute();
	}
	
	//弹出图片提醒
	private void showPop() {
		// The popup is built on first use and reused afterwards.
		if (pop == null) {
			pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT); // 创建一个PopuWidow对象
			// 使其聚集
			pop.setFocusable(true);
			// 设置动画效果
			pop.setAnimationStyle(R.style.animationDropdown);
		}
		// 居中显示
		pop.showAtLocation(layout, Gravity.CENTER,0, 0);
		pop.update();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.publish_message:
			// The inputs are copied into fields here because publishMessage reads the fields, not
			// the views.
			interactionTitle=title_edit.getText().toString();
			interactionContent=content_edit.getText().toString();
			// The checks run in a fixed order and only the first missing item is reported: with a
			// category chosen but the title and content both empty, only the title prompt appears.
			if(interactionContent.equals("")||interactionTitle.equals("")||interactionTypeId==null||interactionTypeId.equals("")){
				if(interactionTypeId==null||interactionTypeId.equals("")){
					showShortToastMessage("请选择分类");
				}else{
					if(interactionTitle.equals("")){
					    showShortToastMessage("请输入标题");
					}else{
						if(interactionContent.equals("")){
							showShortToastMessage("请输入信息内容");
						}
					}
				}
			}else{
				publishMessage();
			}
			break;
		case R.id.cehua:
			finish();
			break;
		}
		
	}

	/**
	 * One-shot timer whose only work is in onFinish; ticks are ignored.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			pop.dismiss();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程中
			
		}
	}
	

}
