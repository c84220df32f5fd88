/*
 * Shows a paged list of school news with pull-down refresh and pull-up load-more. Each fetch asks
 * the remote service for one page of ten, and the callback appends the whole response object as
 * one list entry, so the adapter shows one row per loaded page. The page counter is the shared
 * state: a header pull resets it to 1 and clears the list, a footer pull advances it, and a failed
 * fetch steps it back. Rows are bound only with click toasts. The fragment sets the activity's
 * title on creation and restores it when its view is destroyed.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.util.LogUtils;
import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.beans.SchoolNewsAllListVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Schoofastnewfragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	// 上拉下拉视图
	private PullToRefreshView mPullToRefreshView;
	private FinalBitmap finalBitmap;
	private TextView titleText;

	/**
	 * One entry per successfully loaded non-empty page, not per news item.
	 */
	private List<SchoolNewsAllListVo> listdata;

	private SchoolNewsAllListVo schfastnews;

	private TextView tvTishi;
	/**
	 * 1-based page number sent to getnews; changed only by the refresh callbacks and by exception.
	 */
	private int page = 1;
	private MyAdapter adapter;
	private ListView listview;

	public Schoofastnewfragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.school_kuaixun,null);
		mPullToRefreshView =(PullToRefreshView) view.findViewById(R.id.school_newspull);
		listview=(ListView) view.findViewById(R.id.school_fastdeal);
		// initview replaces this list and the lookups above, so the adapter reads the list created
		// there.
		listdata=new ArrayList<SchoolNewsAllListVo>();
		initview(view);
		getdata();
		adapter = new MyAdapter();
        listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rebinds the tapped row by passing it as convertView; the returned view is not
				// used.
				adapter.getView(position, view, listview);	
			}
		});
		return view;
	}
	
	private void initview(View view) {
		mPullToRefreshView =(PullToRefreshView) view.findViewById(R.id.school_newspull);
		listview=(ListView) view.findViewById(R.id.school_fastdeal);
		listdata=new ArrayList<SchoolNewsAllListVo>();
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		titleText=(TextView) mainActivity.findViewById(R.id.title_top);
		tvTishi=(TextView) view.findViewById(R.id.none);
		titleText.setText("校园快讯");
	}
	
	/**
	 * Fetches the current page with a page size of "10". Both refresh indicators are stopped
	 * because the same fetch serves header and footer pulls. An empty page 1 swaps the pull view
	 * for the tvTishi notice; an empty later page only shows a toast; a non-"0000" code shows the
	 * server's description.
	 */
	public void getdata() {
		new ItktAsyncTask<Void, Void, SchoolNewsAllListVo>() {
			@Override
			public SchoolNewsAllListVo before(Void... params) throws Exception {
				schfastnews = RemoteImpl.getInstance().getnews(page + "", "10");
				return schfastnews;
			}

			@Override
			public void after(SchoolNewsAllListVo result) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result.getRescode().equals("0000")) {
					if (result.getData().size() != 0) {
						listdata.add(result);
						adapter.notifyDataSetChanged();
						LogUtils.d("---******", listdata.size() + "");
						System.out.println("-------------------------------------------------" + listdata.size() + "");
					} else {
						if (page == 1) {
			    			tvTishi.setVisibility(View.VISIBLE);
			    			mPullToRefreshView.setVisibility(View.GONE);
							
						} else {
							Toast.makeText(mainActivity, "已经没有数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mainActivity, result.getResdesc(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// The page that failed is asked for again by the next pull.
				if (page > 1) {
					page--;
				}
			}
		}.execute();
		
	}


	private class MyAdapter extends BaseAdapter {

		MyAdapter() {
		}

		@Override
		public int getCount() {
			return listdata.size();
		}
		
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			// A freshly inflated row caches its child lookups in the tag; recycled rows reuse them
			// instead of searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.school_fastitem, null);
				viewHolder = new ViewHolder();
				viewHolder.schrelout1=(RelativeLayout) convertView.findViewById(R.id.sch_relayout1);
				viewHolder.bigschnewimg=(ImageView) convertView.findViewById(R.id.image_fastbig);
				viewHolder.timefast=(TextView) convertView.findViewById(R.id.textfast_time);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SchoolNewsAllListVo vo = listdata.get(position);
			
			// Listeners are set on every bind, replacing those left from the row's previous
			// position.
			viewHolder.bigschnewimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "点击了图片", 1000).show();
				}
			});
			
			viewHolder.schrelout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "点击了新闻1", 1000).show();
				}
			});
			
			// school_fastitem has no second news view, so schrelout2 stays null.
			if (viewHolder.schrelout2 != null) {
				viewHolder.schrelout2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "点击了新闻2", 1000).show();
					}
				});
			}
			return convertView;
		}

		
	}


	/**
	 * Only bigschnewimg, schrelout1 and timefast are filled in getView; the other fields stay
	 * null.
	 */
	static class ViewHolder {
		ImageView bigschnewimg;
		RelativeLayout schrelout1;
		TextView textschoolnew1;
		TextView textschooltime1;
		ImageView schnewimg1;
		LinearLayout linearlayout;
		RelativeLayout schrelout2;
		TextView textschoolnew2;
		TextView textschooltime2;
		ImageView schnewimg2;
		TextView timefast;
	}


	/**
	 * Resets paging and empties the list at once, so old rows disappear before the first page is
	 * fetched again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		listdata.clear();
		adapter.notifyDataSetChanged();
		getdata();	
	}

	/**
	 * Advances before fetching, e.g. page 2 becomes 3; if that fetch fails, exception returns it
	 * to 2.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getdata();	
	}
	
	/**
	 * Restores the app title that initview replaced with the news title.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		titleText.setText("易校通");
	}

	
}
