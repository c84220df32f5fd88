/*
 * Shows a horizontal menu of course groups fetched from the server and hosts, in
 * child_fragment_content, a child fragment chosen by the selected group's style flag: "3" video,
 * "1" courseware, "2" PDF. On first load the first group is chosen automatically. Each later tap
 * on a menu item does the same for that group. Before swapping, the group's id and filter flag are
 * stored on MainActivity, and fromWhere is set to "1"; the child fragment reads these back, as
 * PdfFragment does with getFromWhere and getCurrentAppMenuId. The shared header views are shown
 * and retitled on creation and restored when the view is destroyed.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.MainActivity;
import com.pridenix.app.yixiaotong.adapter.ClassMenuAdapter;
import com.pridenix.app.yixiaotong.adapter.InterestingAdapter;
import com.pridenix.app.yixiaotong.beans.AppMenuListVo;
import com.pridenix.app.yixiaotong.beans.AppMenuVo;
import com.pridenix.app.yixiaotong.beans.StudyItemVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.util.HorizontalListView;

import java.util.ArrayList;

/** 
* @ClassName: InterestingFragment
* @Description: 趣味课堂界面
*
*/
public class InterestingFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll1;// 加载 弹出子布局是忽略
	private RelativeLayout mright_layout, sendLayout, chooseLayout;
	private TextView titleText;
	private FragmentTransaction ft;

	private String currentAppMenuStyleFlag;// 当前显示Fragment的标记（1课件，2pdf，3视频）
	private HorizontalListView hl_listView;// 菜单listview
	private ClassMenuAdapter menuAdapter;// 适配器
	/**
	 * Replaced as a whole by the server list in getMenu and handed to menuAdapter as the same
	 * object, so a clicked position indexes the list the adapter is showing.
	 */
	private ArrayList<AppMenuVo> menuList = new ArrayList<AppMenuVo>();// 菜单组集合数组
	private InterestingAdapter adapter;// 适配器
	private ArrayList<StudyItemVo> courseList;
	private FrameLayout frameLayout;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interesting_class, null);
		initView(view);
		// Runs after initView because the menu result is applied through menuAdapter, which
		// initView creates.
		getMenu();
		return view;
	}

	private void initView(View view) {
		// The header views belong to the activity's layout, not to this fragment's view, so they
		// are looked up through mainActivity; onDestroyView hides the right block and resets the
		// title.
		mright_layout = (RelativeLayout) mainActivity.findViewById(R.id.layout_right);
		mright_layout.setVisibility(View.VISIBLE);
		sendLayout = (RelativeLayout) mainActivity.findViewById(R.id.layout_message);
		sendLayout.setVisibility(View.INVISIBLE);
		titleText = (TextView)  mainActivity.findViewById(R.id.title_top);
		
		// Channel "2" titles the page as a general query and "1" as the fun classroom; any other
		// channel leaves the current title unchanged.
		if(mainActivity.getCurrentChannel().equals("2")){
			titleText.setText("综合查询");
		}else if(mainActivity.getCurrentChannel().equals("1")){
			titleText.setText("趣味课堂");
		}
		// Replaces the right header block's layout params: right-aligned in the parent, vertically
		// centred, with a 10 px right margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		chooseLayout = (RelativeLayout)  mainActivity.findViewById(R.id.layout_right);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, 0, 10, 0);
		mright_layout.setLayoutParams(params);
		ll1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		hl_listView = (HorizontalListView) view.findViewById(R.id.hl_interseting);
		frameLayout = (FrameLayout) view.findViewById(R.id.child_fragment_content);
		MainActivity.mSlidingMenu.addIgnoredView(ll1);
		menuAdapter = new ClassMenuAdapter(getActivity());
		hl_listView.setAdapter(menuAdapter);
		adapter = new InterestingAdapter(getActivity());
		mright_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		hl_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				menuAdapter.setSelectPosition(position);
				menuAdapter.notifyDataSetChanged();
				mainActivity.setCurrentAppMenuId(menuList.get(position).getAppMenuId());//设置当前页面数据
				mainActivity.setCheck(true);//注销碎片,刷新内容
				// The style flag must be captured before changeFragment, which picks the child
				// fragment from it.
				currentAppMenuStyleFlag = menuList.get(position).getAppMenuStyleFlag();
				mainActivity.setCurrentAppMenuFilterFlag(menuList.get(position).getAppMenuFilterFlag());
				// "1" makes PdfFragment query study items for the current menu id instead of
				// loading the school food PDF.
				mainActivity.setFromWhere("1");
				changeFragment();
			}
		});
	};

	@Override
	public void onClick(View v) {
	}

	
	@Override
	public void onDestroyView() {
		mright_layout.setVisibility(View.GONE);
		titleText.setText("易校通");
		super.onDestroyView();
	}
	/**
	 * 跳转对应的碎片显示
	 */
	private void changeFragment() {
		// Replaces whatever child is in child_fragment_content. For example, flag "2" installs a
		// new PdfFragment. With any other flag nothing is replaced, but the empty transaction is
		// still committed. commitAllowingStateLoss avoids the exception a plain commit throws
		// after the activity has saved its state.
		ft = getActivity().getSupportFragmentManager().beginTransaction();
		if(currentAppMenuStyleFlag.equals("3")){
			ft.replace(R.id.child_fragment_content,
					new ClassVideoFragment());
		}else if(currentAppMenuStyleFlag.equals("1")){
			ft.replace(R.id.child_fragment_content,
					new CourseWareFragment());
		}else if(currentAppMenuStyleFlag.equals("2")){
			ft.replace(R.id.child_fragment_content,
					new PdfFragment());
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 菜单组查询
	 */
	public void getMenu() {
		new ItktAsyncTask<Void, Void, AppMenuListVo>() {

			@Override
			public AppMenuListVo before(Void... params) throws Exception {
				// The remote menu query; its result is handed to after.
				return RemoteImpl.getInstance().getAppMenuList();
			}

			@Override
			public void after(AppMenuListVo result) {
				// Only rescode "0000" replaces menuList. Otherwise the menu stays empty and item
				// clicks have nothing to index. A menu that comes after the page was left is dropped.
				if (result.getRescode().equals("0000") && isAdded()) {
					menuList = result.getAppMenuList();
					menuAdapter.setList(menuList);
					menuAdapter.notifyDataSetChanged();
					// With an empty list the menu stays blank and no child fragment is installed.
					if(menuList.size()>0){
						currentAppMenuStyleFlag = menuList.get(0).getAppMenuStyleFlag();
						mainActivity.setCurrentAppMenuId(menuList.get(0).getAppMenuId());//设置当前页面数据
						mainActivity.setCurrentAppMenuFilterFlag(menuList.get(0).getAppMenuFilterFlag());
						changeFragment();
					}
				}

			}

			@Override
			public void exception() {

			}
		}.execute();
	}

}
