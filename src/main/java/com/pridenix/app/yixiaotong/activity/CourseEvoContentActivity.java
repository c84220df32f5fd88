/*
 * Shows the details of one course evaluation. init reads the EvaluateId extra passed by the
 * evaluation list screen. When FlyApplication.role is "2", init also hides the student section.
 * getData then fetches the record in the background and fills the name, teacher, result, time and
 * content fields. The star value "1" to "5" picks one of five star images; any other value leaves
 * the image as the layout defines it.
 */
package com.pridenix.app.yixiaotong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.CourseEvaContentVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;

/**
 * 课后评价详情
 *
 */
public class CourseEvoContentActivity extends AbstractActivity {

	private TextView Name;
	private TextView Teacher;
	private TextView Rec;
	private TextView Record;
	private TextView Time;
	private ImageView star;
	private RelativeLayout rel;
	/**
	 * Replaced in init by the intent extra, which is null when the starting intent carries no
	 * EvaluateId.
	 */
	private String evaluateId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_record);
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("科目评价");
		init();
		getData();
	}

	private void init() {
		Name = (TextView) findViewById(R.id.myRecordName);
		Teacher = (TextView) findViewById(R.id.myRecordTeacherText);
		Record = (TextView) findViewById(R.id.myRecord_Record);
		Rec = (TextView) findViewById(R.id.myRecord_RecText);
		Time = (TextView) findViewById(R.id.myRecordTime);
		star = (ImageView) findViewById(R.id.myRecordEvaluationStar);
		rel = (RelativeLayout) findViewById(R.id.myRecordStudentRel);

		evaluateId = getIntent().getStringExtra("EvaluateId");
		// Role "2" hides the student row; every other role value keeps it visible.
		if (FlyApplication.role.equals("2")) {
			rel.setVisibility(View.GONE);
		}
	}

	private void getData() {
		new ItktAsyncTask<Void, Void, CourseEvaContentVo>() {
			@Override
			public CourseEvaContentVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCourseEvaContent(evaluateId);
			}

			// A failed request ends in this empty handler, so the fields keep their layout
			// defaults and no message appears.
			@Override
			public void exception() {

			}

			@Override
			public void after(CourseEvaContentVo result) {

				if (result.getRescode().equals("0000")) {
					Teacher.setText(result.getUserName());
					Name.setText(result.getStudentName());
					Record.setText(result.getEvaluateResult());
					Time.setText(result.getCreateTime());
					Rec.setText(result.getEvaluateContent());
					if (result.getEvaluateStar().equals("1")) {
						star.setImageResource(R.drawable.star);
					} else if (result.getEvaluateStar().equals("2")) {
						star.setImageResource(R.drawable.star_er);
					} else if (result.getEvaluateStar().equals("3")) {
						star.setImageResource(R.drawable.star_san);
					} else if (result.getEvaluateStar().equals("4")) {
						star.setImageResource(R.drawable.star_si);
					} else if (result.getEvaluateStar().equals("5")) {
						star.setImageResource(R.drawable.star_wu);
					}
				} else if (!result.getRescode().equals("0000")) {
					showShortToastMessage(result.getResdesc());
				}

			}
		}.execute();
	}

}
