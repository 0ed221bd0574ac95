package com.example.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mobstat.StatService;
import com.example.adapter.TeaHandoutdapter;
import com.example.bean.Tea_Handout;
import com.example.bean.Tea_HandoutBase;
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
 * Paged handout list for the id given to the constructor, with pull-down refresh and pull-up
 * load-more. The constructor keeps the id in the arguments, so that a fragment the system
 * recreates has it.
 */
@SuppressLint("ValidFragment")
public class Tea_Handoutfragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View mView;
    private ListView mListView;

    private List<Tea_Handout> hands = new ArrayList<>();
    private TeaHandoutdapter adapter;
    private String uid;

    /**
     * Sent as "type" to teacherIntroduce. The course list sends 2 and the introduction sends 0 to
     * the same endpoint.
     */
    private int type = 1;
    private int start = 1;
    private int end = 15;
    /**
     * Item count of the last non-empty page, or 0 after an empty or failed one. Load-more
     * advances the page only while this is non-zero.
     */
    private int size = 0;
    /**
     * 3 means first load, 0 refresh, 1 load more. The handler uses it to pick which pull indicator
     * to finish.
     */
    private int status = 3;
    private int id;

    private AbPullToRefreshView abPullToRefreshView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新状态,1加载更多，0刷新
            if (status == 1) {
                abPullToRefreshView.onFooterLoadFinish();
            }
            if (status == 0) {
                abPullToRefreshView.onHeaderRefreshFinish();
            }
        }
    };

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tea_Handoutfragment() {
    }

    public Tea_Handoutfragment(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    /**
     * 只要生命了View，在切换界面的时候就执行这个
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view is detached from its old parent and reused, so the list and page position
        // survive and initView runs only once.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.tea_handout_fragment, container, false);
            initView();
            initlistener();

        }
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        //当只执行一次
        id = getArguments().getInt("id");
        UserInfoYY userInfoYY = SharedPreferencesUtil.readUserInfo(context);
        if (userInfoYY != null) {
            uid = String.valueOf(userInfoYY.getUid());
        } else {
            // uid is "1" when no user info is stored.
            uid = "1";
        }
        mListView = (ListView) mView.findViewById(R.id.listview_han);
        abPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.abPullToRefreshView);
        setData();
    }

    /**
     * 初始化监听
     */
    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    /**
     * 获取数据
     */
    public void setData() {
        showProgressBar();
        OptData<Tea_HandoutBase> data = new OptData<Tea_HandoutBase>(getActivity());
        data.readDataf(new QueryData<Tea_HandoutBase>() {

            @Override
            public String callData() {
                HttpNetRequest neRequest = new HttpNetRequest();

                System.out.println("https://app.example/api/v1/famousTeacher/teacherIntroduce?question_type=0&paper_type=0&page=" + start + "&size=" + end);
                String url = "https://app.example/api/v1" + "/famousTeacher/teacherIntroduce";
                // Example for id 7 on page 3: "?type=1&id=7&page=3&size=15".
                String param = "?type=" + type + "&id=" + id + "&page=" + start + "&size=" + end;
                String response = neRequest.connect(url, param, uid);
                return response;
            }

            @Override
            public void showData(Tea_HandoutBase t) {
                hideProgressBar();
                // Stays 0 unless a page comes back, so after a failed request the next load-more
                // asks for the same page again.
                size = 0;
                if (t != null) {
                    if (t.isok()) {
                        if (t.getData() != null && t.getData().size() > 0) {
                            size = t.getData().size();
                            // An empty list means first load or after refresh, so a new adapter is
                            // bound. Otherwise the page is appended and the existing adapter is
                            // notified.
                            if (hands.size() == 0) {
                                hands.addAll(t.getData());
                                adapter = new TeaHandoutdapter(hands, getActivity());
                                mListView.setAdapter(adapter);
                            } else {
                                hands.addAll(t.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            size = 0;
                            // An empty reply always toasts, even on the first load.
                            ShowUtil.showToast(getActivity(), "没有更多数据了");
                        }
                    }
                }
                // Sent for every reply, a null or not-ok one too.
                handler.sendEmptyMessage(0);
            }
        }, Tea_HandoutBase.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // With size 0 the page number is kept, so the next load-more repeats the same page.
        if (size != 0) {
            start += 1;
            end = 15;
        }
        status = 1;
        setData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //刷新重新设置页数和加载条数
        start = 1;
        end = 15;
        status = 0;
        // Cleared before the request so the reply rebuilds the adapter from page 1. The list view
        // is told at once, as it must be of every change to its rows.
        hands.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "名师-讲义");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "名师-讲义");
    }
}
