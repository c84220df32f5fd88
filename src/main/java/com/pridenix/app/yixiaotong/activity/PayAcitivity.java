/*
 * Shows the payment confirmation screen and handles results from the AliPay SDK. doAlipay calls
 * AliPay.pay on a background thread and posts the returned string to mHandler as an RQF_PAY
 * message. The handler parses that string, shows toasts, starts an intent and finishes the
 * activity. RQF_LOGIN messages are shown as a toast of their text.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.pridenix.app.yixiaotong.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAcitivity extends AbstractActivity {

	/**
	 * Message codes that handleMessage switches on.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	private static final int REQUEST_CODE = 888;

	private Button button;

	

	/**
	 * When this is "dc", the intent gets a "type" extra: "1" after a successful payment, "0"
	 * otherwise.
	 */
	private String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_payment);
		this.titleView.setText("在线支付方式");
		this.templateButtonRight.setVisibility(View.GONE);

	}



	// 解析支付宝返回的支付结果
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is cast to String before the switch, so every message sent here must carry a
			// String or null.
			Result resultObj = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				resultObj.parseResult();
				// 是否验签成功
				boolean isSignOk = resultObj.isSignOk;
				// “9000”为成功，其它为失败
				String resultStatus = resultObj.resultStatus;
				// 解释result
				String result = resultObj.result;
				// 解释错误
				String memo = resultObj.memo;

				String done = resultObj.getResult();
				String sss = msg.obj.toString();
				// 支付宝移动支付控件返回值解析
				JSONObject jsonObj = resultObj.string2JSON(sss, ";");
				try {
					resultStatus = jsonObj.getString("resultStatus");
					result = jsonObj.getString("result");
					memo = jsonObj.getString("memo");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				showShortToastMessage(done);
				Intent  _Intent = new Intent();
				if (orderType.equals("dc")) {
					// Success is tested against "{9000}" with the braces included.
					if (resultStatus.equals("{9000}")) {
						showShortToastMessage("支付成功!");
						_Intent.putExtra("type", "1");
					} else {
						showShortToastMessage(done);
						_Intent.putExtra("type", "0");
					}
				} else {
					if (resultStatus.equals("{9000}")) {
						showShortToastMessage("支付成功!");
					} else {
						showShortToastMessage(done);
					}
				}
				// The intent is started and the activity finished whatever the payment outcome.
				startActivity(_Intent);
				PayAcitivity.this.finish();
				break;
			case RQF_LOGIN:
				Toast.makeText(PayAcitivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	// 在后台线程中调用支付宝支付，结果交给 mHandler 处理
	private void doAlipay(final String s) {
		// pay returns its result directly, so it runs off the UI thread and sends the result back
		// through mHandler.
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(PayAcitivity.this, mHandler);
				final String ORDER_INFO = s;
				String result = alipay.pay(ORDER_INFO);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void init() {
		button = (Button) findViewById(R.id.confirm_button);
	}

	private void addListener() {
		
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

}
