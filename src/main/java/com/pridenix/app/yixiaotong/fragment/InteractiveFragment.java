/*
 * Shows the interaction-circle list with paging, a type filter and entry points to a detail page
 * and a message composer. initView also changes views in MainActivity's title bar: it shows and
 * places the filter and send buttons and sets the title, and onDestroyView undoes these changes.
 * getData loads ten items per page and appends them to the shared list. onResume, a header pull
 * and a popup type pick each reset to page 1 with an empty list, and a footer pull advances the
 * page. The first tap on the filter button fetches the types into the popup, with "全部" placed
 * first. Tapping a list item opens InfoDetail with that item's fields.
 */
package com.pridenix.app.yixiaotong.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.activity.InfoDetail;
import com.pridenix.app.yixiaotong.activity.SendMessageActivity;
import com.pridenix.app.yixiaotong.adapter.InteractPopAdapter;
import com.pridenix.app.yixiaotong.adapter.InteractiveAdapter;
import com.pridenix.app.yixiaotong.beans.InteractTypeItemVo;
import com.pridenix.app.yixiaotong.beans.InteractTypeVo;
import com.pridenix.app.yixiaotong.beans.InteractiveItemVo;
import com.pridenix.app.yixiaotong.beans.InteractiveListVo;
import com.pridenix.app.yixiaotong.service.imp.RemoteImpl;
import com.pridenix.app.yixiaotong.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 互动圈
 */
public class InteractiveFragment extends BaseFragment implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener,View.OnClickListener{
    private PullToRefreshView pullView;     //刷新View
    private ListView listView;
    /**
     * Holds the items from every page loaded so far. The adapter is given this same list, and
     * onItemClick indexes into it by position.
     */
    private ArrayList<InteractiveItemVo> list;

    private InteractiveAdapter adapter;    //主列表Adapter
    private InteractPopAdapter popAdapter;    //弹出列表Adapter
    /**
     * Holds the popup entries; once the types have loaded, index 0 is the "全部" entry added in
     * getType.
     */
    private ArrayList<InteractTypeItemVo> popItem;

    private PopupWindow pop;        //弹出框
    private TextView choose;
    private ImageView image;

    private RelativeLayout chooseLayout;
    private RelativeLayout sendLayout;

    private TextView titleText;     //标题文字

    /**
     * Sent with every page request; only a popup pick changes it.
     */
    private String interactionTypeId="";    //互动圈分类的Id
    /**
     * A 1-based page number, sent as a string together with the fixed page size "10".
     */
    private int page = 1;    //当前页
    /**
     * The load most recently started, kept so that a new page-1 query can cancel it.
     */
    private AsyncTask<Void, Void, InteractiveListVo> task;

    private boolean flag = true;
    private TextView tvTishi;

    private View v;
    private View popView;
    private ListView popList;

    private boolean isChoose = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_listview, null);
        initView(view);
        return view;
    }

    /**
     * Every return to this fragment reloads from page 1 with an empty list; initView has already
     * created list and adapter by this point.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.pulltorefresh_listView);

        // These views belong to the activity's layout, so changes made here outlast this fragment
        // unless onDestroyView reverses them.
        chooseLayout = (RelativeLayout) mainActivity.findViewById(R.id.layout_right);
        chooseLayout.setVisibility(View.VISIBLE);
        choose = (TextView) mainActivity.findViewById(R.id.text_right);

        image = (ImageView) mainActivity.findViewById(R.id.sanjiao);

        sendLayout = (RelativeLayout) mainActivity.findViewById(R.id.layout_message);
        sendLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the filter button left of the send button, vertically centered, with a 10 px
        // right margin.
        params.addRule(RelativeLayout.LEFT_OF, R.id.layout_message);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 10, 0);
        chooseLayout.setLayoutParams(params);

        titleText = (TextView) mainActivity.findViewById(R.id.title_top);
        titleText.setText("互动圈");

        popView = LayoutInflater.from(mainActivity).inflate(R.layout.interact_choose_pop, null);
        popList = (ListView) popView.findViewById(R.id.interact_list);
        popAdapter = new InteractPopAdapter(mainActivity);
        popItem = new ArrayList<InteractTypeItemVo>();
        popList.setAdapter(popAdapter);

        pullView = (PullToRefreshView) view.findViewById(R.id.pull);
        tvTishi = (TextView) view.findViewById(R.id.none);
        pullView.setOnFooterRefreshListener(this);
        pullView.setOnHeaderRefreshListener(this);

        adapter = new InteractiveAdapter(mainActivity);
        list = new ArrayList<InteractiveItemVo>();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        chooseLayout.setOnClickListener(this);

        sendLayout.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void getData() {
        // A new query (page 1) cancels a load still on its way, so its items are not added after the clear.
        if (task != null && page == 1) {
            task.cancel(true);
        }
        // before runs the request in the background, and after and exception handle its result
        // afterwards.
        task = new ItktAsyncTask<Void, Void, InteractiveListVo>() {

            @Override
            public InteractiveListVo before(Void... arg0) throws Exception {

                return RemoteImpl.getInstance().getInteractions(interactionTypeId, page+"", "10");
            }
            @Override
            public void after(InteractiveListVo result) {
                // Both completions are called, whichever pull started the load.
                pullView.onFooterRefreshComplete();
                pullView.onHeaderRefreshComplete();
                if (result.getRescode().equals("0000")) {
                    // There are three outcomes: items are appended and the list is shown; no items
                    // on page 1 replace the list with the empty hint; no items on a later page
                    // show a "no more data" toast.
                    if (result.getData().size() != 0) {
                        pullView.setVisibility(View.VISIBLE);
                        tvTishi.setVisibility(View.GONE);
                        list.addAll(result.getData());
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    } else if(page == 1){
                        tvTishi.setVisibility(View.VISIBLE);
                        pullView.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mainActivity, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-"0000" reply shows the server's description and leaves page unchanged,
                    // unlike the exception path.
                    Toast.makeText(mainActivity, result.getResdesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void exception() {
                pullView.onFooterRefreshComplete();
                pullView.onHeaderRefreshComplete();
                // The page that failed is asked for again by the next pull.
                if (page > 1) {
                    page--;
                }
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        // Hides the two title-bar buttons that initView showed and puts the title back to "易校通".
        chooseLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        titleText.setText("易校通");
        super.onDestroyView();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and exception steps it back if the load fails.
        page++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same reset as onResume: page 1, an empty list, then a fresh load.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * 点击ListView Item跳转到详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(mainActivity, InfoDetail.class);
        intent.putExtra("interactionId", list.get(position).getInteractionId());
        intent.putExtra("title", list.get(position).getInteractionTitle());
        intent.putExtra("time", list.get(position).getCreateTime());
        intent.putExtra("content", list.get(position).getInteractionContent());
        intent.putExtra("name", list.get(position).getUserName());
        intent.putExtra("typename",list.get(position).getInteractionTypeName());
        startActivity(intent);
    }

    /**
     * 请求数据类型
     */
    private void getType(){
        new ItktAsyncTask<Void, Void, InteractTypeVo>() {

            @Override
            public InteractTypeVo before(Void... arg0) throws Exception {
                return RemoteImpl.getInstance().getInteractType();
            }

            @Override
            public void after(InteractTypeVo result) {
                // A null result, a non-"0000" code, or null or empty data leaves the popup
                // unchanged. Otherwise "全部" is inserted at index 0, so popup positions line up
                // with popItem.
                if(result != null && result.getRescode().equals("0000") && result.getData() != null && result.getData().size() > 0){
                    InteractTypeItemVo vo = new InteractTypeItemVo();
                    vo.setInteractionTypeId("");
                    vo.setInteractionTypeName("全部");
                    result.getData().add(0, vo);
                    // Items are appended, which works because getType runs only on the first
                    // createPop.
                    popItem.addAll(result.getData());
                    popAdapter.setList(popItem);
                    popAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void exception() {

            }
        }.execute();
    }

    /**
     * 弹出框
     */
    private void createPop(){

        // Only the first call fetches the types, sets up the popup list and builds the 200 px wide
        // window; later calls reuse it.
        if (pop == null) {
            getType();
            popList.setItemsCanFocus(false);
            popList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Resetting to page 1 before getData lets getData cancel any load still
                    // running for the previous type.
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    interactionTypeId = popItem.get(position).getInteractionTypeId(); //获取互动圈分类的ID
                    Log.d("---interactionTypeId", popItem.get(position).getInteractionTypeId());
                    getData();
                    pop.dismiss();
                }

            });
            pop = new PopupWindow(popView, 200, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Focusability is set again on every show because the touch listener below turns it off.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.animationDropdown);
        pop.update();

        // Shows the popup below the filter button, shifted 30 px right and 20 px down.
        pop.showAsDropDown(chooseLayout, 30, 20);
        pop.getContentView().setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch inside the popup turns off its focusability; returning false
                        // still lets the list handle the touch.
                        pop.setFocusable(false);
                        return false;
                    }

                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_message:
                Intent intent = new Intent(mainActivity,SendMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_right:
                createPop();
                break;
        }
    }

}
