/*
 * Shows the details of one evaluation, whose id arrives as the "id" intent extra. initView reads
 * that id, binds the views and sets up the back button, and only then does getData start an
 * ItktAsyncTask. The task's before() fetches the record through RemoteImpl, and its after() fills
 * the text views and chooses a star image. When the current role is "1", the student row and its
 * divider are also shown.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.EvaluationVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

/***
 * 评价详情
 */
public class EvaluateActivity extends AbstractActivity {
	private TextView student_name;
	private TextView teachername, pingyu, time, pingjia;
	private ImageView pingfen;
	private TextView title, daohang_title;
	private ImageButton btn;
	private String id;
	private LinearLayout llStudent;
	private TextView line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set before super.onCreate so that it is already in place when
		// AbstractActivity's onCreate runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate);
		initView();
		getData();
	}

	private void initView() {
		// The id may be null. Concatenating it with "" here and in before() turns a null id into
		// the string "null".
		id = getIntent().getStringExtra("id");
		Log.d("--id", id + "");
		llStudent = (LinearLayout) findViewById(R.id.student_layout);
		line = (TextView) findViewById(R.id.fengexian);
		// Only role "1" makes the student row and divider visible here; after() sets their
		// visibility again once data arrives.
		if (FlyApplication.role.equals("1")) {
			llStudent.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		pingfen = (ImageView) findViewById(R.id.star);
		pingjia = (TextView) findViewById(R.id.star_pingjia);
		teachername = (TextView) findViewById(R.id.teacher_name);
		pingyu = (TextView) findViewById(R.id.teacher_pingyu);
		time = (TextView) findViewById(R.id.time_pingjia);
		student_name = (TextView) findViewById(R.id.student_name);
		line = (TextView) findViewById(R.id.fengexian);
		daohang_title = (TextView) findViewById(R.id.tv_title);
		daohang_title.setText("评价详情");
		btn = (ImageButton) findViewById(R.id.cehua);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, EvaluationVo>() {

			public void exception() {

			}

			@Override
			public EvaluationVo before(Void... params) throws Exception {
				// This reads the id field that initView has already filled, so initView must run
				// before getData.
				return RemoteImpl.getInstance().getEvaluateDetail(id + "");
			}

			@Override
			public void after(EvaluationVo result) {
				// A response counts as a success only when it is non-null and its rescode is
				// "0000"; any other outcome shows the failure toast and leaves the views empty.
				if (result != null && result.getRescode().equals("0000")) {
					teachername.setText(result.getUserName());
					pingyu.setText(result.getEvaluateContent());
					time.setText(result.getCreateTime());
					pingjia.setText(result.getEvaluateResult());
					if (FlyApplication.role.equals("1")) {
						student_name.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						student_name.setText(result.getStudentName());
					} else {
						student_name.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}
					// Star strings "1" to "5" each select their own drawable, so "3", for example,
					// gives star_san. Any other value leaves the ImageView's background unchanged.
					if (result.getEvaluateStar().equals("1")) {
						// 1颗星
						pingfen.setBackgroundResource(R.drawable.star);
					} else if (result.getEvaluateStar().equals("2")) {
						// 2颗星
						pingfen.setBackgroundResource(R.drawable.star_er);
					} else if (result.getEvaluateStar().equals("3")) {
						// 3颗星
						pingfen.setBackgroundResource(R.drawable.star_san);
					} else if (result.getEvaluateStar().equals("4")) {
						// 4颗星
						pingfen.setBackgroundResource(R.drawable.star_si);
					} else if (result.getEvaluateStar().equals("5")) {
						// 5颗星
						pingfen.setBackgroundResource(R.drawable.star_wu);
					}
				} else {
					Toast.makeText(EvaluateActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}

			}
		}.execute();
	}
}
