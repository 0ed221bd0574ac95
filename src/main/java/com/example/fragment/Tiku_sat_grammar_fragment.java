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
 * Lint's ValidFragment check is silenced because the paper id and title come in through the
 * constructor, which keeps them in the arguments so that a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_sat_grammar_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private View mView;
    private ListView mListView;
    private String uid;
    private AbPullToRefreshView abPullToRefreshView;
    private List<TiKu_Content> tikus = new ArrayList<TiKu_Content>();
    /**
     * Sent as question_type in every request from this fragment.
     */
    private int question_type = 1;
    /**
     * start is the 1-based page number, sent as "page". end is sent as "size", so each request
     * asks for 15 items.
     */
    private int start = 1;
    private int end = 15;
    /**
     * Item count of the last response, 0 after an empty or failed one. A value of 0 stops
     * onFooterLoad from advancing the page.
     */
    private int size = 0;
    private TiKu_sat_readListAdapter adapter;
    /**
     * 3 means the first load, 0 a header refresh and 1 a footer load. Only 0 and 1 have a pull
     * indicator for the handler to finish. The empty-result branch also uses this value to choose
     * between a toast and the empty placeholder.
     */
    private int status = 3;
    /**
     * Finishes the pull indicator that matches status. The message content is ignored.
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
    private LinearLayout linear;
    private int paper_id;
    private String title;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_sat_grammar_fragment() {
    }

    public Tiku_sat_grammar_fragment(int paper_id, String title) {
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is kept across onCreateView calls and detached from its old parent first,
        // because a view that still has a parent cannot be added to a new one. As a result,
        // initView and the first load run only once per fragment instance.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater
                    .inflate(R.layout.tiku_sat_grammar_fragment, container, false);

            initView();
            initlistener();

        }
        return mView;
    }

    private void initView() {
        paper_id = getArguments().getInt("paper_id");
        title = getArguments().getString("title");
        // When no user info is stored, requests are sent with uid "1".
        UserInfoYY readUserInfo = SharedPreferencesUtil.readUserInfo(context);
        if (readUserInfo != null) {
            uid = String.valueOf(readUserInfo.getUid());
        } else {
            uid = "1";
        }
        mListView = (ListView) mView.findViewById(R.id.listview_read);
        abPullToRefreshView = (AbPullToRefreshView) mView
                .findViewById(R.id.abPullToRefreshView);
        linear = (LinearLayout) mView.findViewById(R.id.none3);
        // The first load runs with status 3, so an empty result shows the placeholder layout
        // instead of a toast.
        setData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tikus directly, which holds every loaded item in display order.
                TiKu_Content tiKu_Content = tikus.get(position);
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("id", tiKu_Content.getId());
                intent.putExtra("paper_type", 0);
                intent.putExtra("answer", tiKu_Content.getAnswer());
                intent.setAction("com.example.tikudetail");
                startActivity(intent);
            }
        });
    }

    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);

    }

    public void setData() {
        showProgressBar();
        new OptData<TiKU_Content_Base>(getActivity()).readDataf(
                new QueryData<TiKU_Content_Base>() {

                    @Override
                    public String callData() {
                        HttpNetRequest httpNetRequest = new HttpNetRequest();
                        System.out.println("https://quizbank.example/api/v1/questionBank/allproblems/?question_type=0&paper_type=0&page=" + start+"&size="+end);
                        String connect = httpNetRequest.connect("https://quizbank.example/api/v1/questionBank/allproblems/",
                                "?question_type=" + question_type + "&type=0&paper_id="+paper_id+"&page=" + start + "&size=" + end, uid);
                        return connect;
                    }

                    @Override
                    public void showData(TiKU_Content_Base t) {
                        hideProgressBar();
                        // Stays 0 unless a page comes back, so after a failed request the next
                        // footer load asks for the same page again.
                        size = 0;
                        if (t != null && t.isok()) {

                            if (t.getData() != null && t.getData().size() > 0) {
                                size = t.getData().size();
                                // An empty list means either the first load or a header refresh
                                // that has just cleared it, so a new adapter is built over tikus.
                                // Otherwise the batch is appended and the existing adapter is told
                                // to redraw.
                                if (tikus.size() == 0) {
                                    tikus.addAll(t.getData());
                                    adapter = new TiKu_sat_readListAdapter(tikus, getActivity());
                                    mListView.setAdapter(adapter);//显示到屏幕上
                                } else {
                                    tikus.addAll(t.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // With size at 0, the next footer load requests the same page
                                // again.
                                size = 0;
                                if (status == 0 || status == 1) {
                                    ShowUtil.showToast(
                                            getActivity(),
                                            "没有更多数据了");
                                } else {
                                    linear.setVisibility(View.VISIBLE);
                                    abPullToRefreshView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Sent for every reply, so a failed request finishes the indicator too. The
                        // finish call goes through the handler, so it runs after the list has been
                        // updated.
                        handler.sendEmptyMessage(0);

                    }
                }, TiKU_Content_Base.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, after page 2 returns 15 items, a pull-up requests page 3. If page 3 comes
        // back empty, the next pull-up asks for page 3 again.
        if (size != 0) {
            start++;
            end = 15;
        }
        status = 1;
        setData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets to page 1. The list is cleared before the request so that showData builds a fresh
        // adapter, and the list view is told at once, as it must be of every change to its rows.
        start = 1;
        end = 15;
        status = 0;
        tikus.clear();//清空老数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setData();

    }

    @Override
    public void onResume() {
        super.onResume();//统计页面
        // The same page name goes to onPageStart and onPageEnd so the two calls pair up. Change
        // both together.
        StatService.onPageStart(getActivity(), "真题解析-SAT-语法");
    }

    @Override
    public void onPause() {
        super.onPause();//结束页面
        StatService.onPageEnd(getActivity(), "真题解析-SAT-语法");
    }
}
