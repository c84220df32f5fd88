/*
 * Hosts two tabs that swap a child fragment inside fl_nutrition_food_fragment_main_content:
 * HealthFoodFragment is shown at start and on the health tab, and PdfFragment on the school food
 * tab. Before installing the PDF page it sets fromWhere "2" and channel "3" on MainActivity, which
 * PdfFragment reads to load the school food PDF and set its title. The top title is set on
 * creation and restored when the view is destroyed.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridenix.app.yixiaotong.R;

/**
 * <p>
 * <b>类说明：</b>营养餐桌
 * </p>
 */
public class NutritionFoodFragment extends BaseFragment implements
		View.OnClickListener{

	private Button btnSchoolFood ;
	
	private Button btnHealFood ; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v  = inflater.inflate(R.layout.nutrition_food, null);
		mainActivity.getTvTitle().setText("营养餐桌");
		btnHealFood = (Button) v.findViewById(R.id.btn_heal_food);
		btnHealFood.setOnClickListener(this);
		btnSchoolFood = (Button) v.findViewById(R.id.btn_school_food);
		btnSchoolFood.setOnClickListener(this);
		
		// Shows the health tab by default without touching the button backgrounds, so the initial
		// highlight comes from the layout.
		goHealFood();
		return v;
	}

	@Override
	public void onDestroyView() {
		mainActivity.getTvTitle().setText("易校通");
		super.onDestroyView();
	}
	
	
	private void goHealFood(){
		getFragmentManager().beginTransaction().
			replace(R.id.fl_nutrition_food_fragment_main_content, new HealthFoodFragment()).commit();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_heal_food:
			btnSchoolFood.setBackgroundResource(R.drawable.qiehuan_bg);
			btnHealFood.setBackgroundResource(R.drawable.qiehuan_bg_highlighted);
			goHealFood();
			break;
		case R.id.btn_school_food:
			btnSchoolFood.setBackgroundResource(R.drawable.qiehuan_bg_highlighted);
			btnHealFood.setBackgroundResource(R.drawable.qiehuan_bg);
			// "2" makes PdfFragment call goSchoolFood instead of querying study items by menu id.
			mainActivity.setFromWhere("2");
			mainActivity.setCurrentChannel("3");//PdfFragment据此显示营养餐桌标题
			getFragmentManager().beginTransaction().
			replace(R.id.fl_nutrition_food_fragment_main_content, new PdfFragment()).commit();
			break;
		default:
			break;
		}		
	}
}
