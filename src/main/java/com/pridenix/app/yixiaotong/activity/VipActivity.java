/*
 * Lets the user pick one of four radio options and opens PayAcitivity carrying the choice as the
 * "option" extra; the group listener writes that extra into one shared intent and the button sends
 * it.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;

public class VipActivity extends AbstractActivity {
	private Button button;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioGroup group;
	private TextView text;
	String Option ="1";
	/**
	 * One intent is reused for every click, and each selection overwrites its "option" extra. If
	 * no selection change happens before the button is pressed, the intent carries no option
	 * extra.
	 */
	Intent intent = new Intent()	;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vip);
		init();
		Log.d("asfasf","argh");
		addListener();
	}

	/**
	 * This must run before addListener, which attaches listeners to the views looked up here.
	 */
	private void init() {

		button = (Button) findViewById(R.id.vip_button);
		text = (TextView) findViewById(R.id.vip_text);
		radio1 = (RadioButton) findViewById(R.id.vip_radioButton1);
		radio2 = (RadioButton) findViewById(R.id.vip_radioButton2);
		radio3 = (RadioButton) findViewById(R.id.vip_radioButton3);
		radio4 = (RadioButton) findViewById(R.id.vip_radioButton4);
	    group = (RadioGroup) findViewById(R.id.vip_radioGroup);
	
	
	}
	

	private void addListener() {
	
	
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override	
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		                // A checkedId that matches none of the four buttons, such as -1 when the
		                // group is cleared, leaves the previous extra in place.
		                if(checkedId ==radio1.getId())
		                {
		                	intent.putExtra("option","1");
		                	
		                }else if(checkedId ==radio2.getId()){
		                	intent.putExtra("option","2");
		                }else if(checkedId ==radio3.getId()){
		                	intent.putExtra("option","3");
		                }else if(checkedId == radio4.getId()) {
		                	intent.putExtra("option","4");
		                }
		        
			}
			
		});
		
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// The target class is set on every click; extras from earlier selections stay on
				// the intent.
				intent.setClass(VipActivity.this, PayAcitivity.class);
				startActivity(intent);
			}
		});
		
	}
	

}
