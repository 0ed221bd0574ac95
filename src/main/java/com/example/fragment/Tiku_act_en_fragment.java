/*
 * Shows one paper's questions page by page in a pull-to-refresh ListView and opens a question's
 * detail screen on tap. initView runs once, when the root view is first made. It reads paper_id
 * and title from the arguments and loads page 1. A header pull clears the list and reloads page 1,
 * and a footer pull asks for the next page. setData sends the request, and showData appends the
 * rows. status is 3 on the first load, 0 on refresh and 1 on load-more. It decides how an empty
 * page is reported and which pull indicator the handler finishes.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mobstat.StatService;
import com.example.adapter.TiKu_sat_readListAdapter;
import com.example.bean.TiKU_Content_Base;
import com.example.bean.TiKu_Content;
import com.example.bean.UserInfoYY;
import com.example.cbapp.R;
import com.example.estewardslib.base.BaseFragment2;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.estewardslib.util.ShowUtil;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because paper_id and title come through this constructor, which
 * keeps them in the arguments so that a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_act_en_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    /**
     * Kept across onCreateView calls, so the list and its loaded pages survive the view being
     * recreated.
     */
    private View mView;

    private ListView mListView;

    private AbPullToRefreshView abPullToRefreshView;

    private String uid;

    /**
     * Empty view, shown in place of the pull view when the first load returns no rows.
     */
    private LinearLayout linear;

    private TiKu_sat_readListAdapter adapter;

    /**
     * Rows of every page loaded so far, in arrival order; only cleared by a header refresh.
     */
    private List<TiKu_Content> tikus = new ArrayList<TiKu_Content>();

    private int question_type = 4;

    /**
     * start is the page number sent as page, counted from 1; end is the page size sent as size,
     * always 15.
     */
    private int start = 1;
    private int end = 15;

    /**
     * Row count of the last reply with rows, 0 after any other; onFooterLoad moves to the next
     * page only when it is not 0.
     */
    private int size = 0;

    private int paper_id;

    /**
     * 3 for the first load, 0 after a header refresh, 1 after a footer load. Nothing sets it back
     * to 3, so the empty view can appear only after the first load.
     */
    private int status = 3;

    private String title;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_act_en_fragment(){
    }

    /**
     * Stores paper_id and title in a new arguments bundle; initView reads both from there.
     */
    public Tiku_act_en_fragment(int paper_id,String title){
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view returned before may still be attached to its old parent. It is removed first,
        // because a view can have only one parent.
        if(mView != null){
            ViewGroup p = (ViewGroup)mView.getParent();
            if(p!=null){
                p.removeView(mView);
            }
        }else{
            // First call only: initView loads page 1 here, so a recreated view shows the rows
            // already loaded without a new request.
            mView = inflater.inflate(
                    R.layout.tiku_act_en_fragment, container,false);
            initView();
            initlistener();
        }
        return mView;
    }

    private void initView() {
        paper_id = getArguments().getInt("paper_id");
        title = getArguments().getString("title");

        UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
        if (user != null){
            uid = String.valueOf(user.getUid());
        }else{
            uid = "1";
        }

        mListView = (ListView)mView.findViewById(R.id.listview_en);

        abPullToRefreshView = (AbPullToRefreshView)mView.findViewById(R.id.abPullToRefreshView);

        linear = (LinearLayout)mView.findViewById(R.id.none8);

        // First load, sent while status is still 3 and start is 1.
        setData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The tapped position is used directly as an index into tikus, the list given to
                // the adapter.
                TiKu_Content tiKu_Content = tikus.get(arg2);

                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("id", tiKu_Content.getId());
                // The intent names an action, not a class, so the detail screen is whichever
                // activity declares that action; paper_type is 1 for every row.
                intent.putExtra("paper_type", 1);
                intent.putExtra("answer",tiKu_Content.getAnswer());
                intent.setAction("com.example.tikudetail");
                startActivity(intent);

            }
        });
    }

    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    //获取数据
    public void setData(){
        showProgressBar();
        new OptData<TiKU_Content_Base>(getActivity()).readDataf(new QueryData<TiKU_Content_Base>() {

            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                // Example: page 2 of paper 12 gives
                // "?question_type=4&type=1&paper_id=12&page=2&size=15".
                String param = "?question_type=" + question_type +"&type=1&paper_id=" + paper_id + "&page=" + start + "&size=" + end;

                String server = "https://api.school.example/api/v1/questionBank/allproblems/";

                System.out.println(server + "?question_type=0&paper_type=0&page=" + start + "&size=" +end);

                String msg = httpNetRequest.connect(server,param,uid);

                return msg;
            }

            @Override
            public void showData( TiKU_Content_Base t) {
                hideProgressBar();
                // Stays 0 unless a page comes back, so after a failed request the next pull asks
                // for the same page again.
                size = 0;
                if(t!=null){
                    if(t.isok()){
                        if (t.getData() != null && t.getData().size() > 0) {
                            size = t.getData().size();

                            // An empty tikus means a first load or a refresh, so a new adapter is
                            // set here; later pages only notify the existing one.
                            if (tikus.size() == 0) {
                                tikus.addAll(t.getData());
                                adapter = new TiKu_sat_readListAdapter(tikus, getActivity());
                                mListView.setAdapter(adapter);
                            } else {
                                tikus.addAll(t.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            size = 0;

                            // During a pull an empty page only shows a toast and keeps the rows
                            // shown; on the first load the empty view replaces the pull view.
                            if(status == 0 || status == 1){
                                ShowUtil.showToast(getActivity(), "没有更多数据了");
                            }else{
                                linear.setVisibility(View.VISIBLE);
                                abPullToRefreshView.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                // Sent for every reply, failed ones too. The handler finishes the indicator that
                // matches status.
                handler.sendEmptyMessage(0);
            }
        },TiKU_Content_Base.class);
    }


    /**
     * 接受上拉加载的接口事件
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: the first load returns 15 rows, so size is 15 and this pull asks for page 2.
        if (size != 0) {
            start++;
            end = 15;
        }

        // Set before setData, so the reply's empty-page handling and the handler both treat it as
        // a footer load.
        status = 1;
        setData();
    }




    /**
     * 接受下拉刷新的接口事件
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Back to page 1 of 15 rows; status 0 makes the handler finish the header indicator.
        start = 1;
        end = 15;

        status = 0;
        // Cleared before the request so that the first response rebuilds the adapter through the
        // empty-list branch. The list view is told at once, as it must be of every change.
        tikus.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        setData();
    }

    /**
     * Reads status when the message is handled, not when it is sent. For status 3 it finishes
     * neither indicator.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (status == 1) {
                abPullToRefreshView.onFooterLoadFinish();
            }
            if (status == 0) {
                abPullToRefreshView.onHeaderRefreshFinish();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Same page name as onPause, so StatService can pair the start and end calls.
        StatService.onPageStart(getActivity(), "真题解析-ACT-英语");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "真题解析-ACT-英语");
    }

}
