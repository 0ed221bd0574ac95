package com.example.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.mobstat.StatService;
import com.example.adapter.PraWordListAdapter;
import com.example.bean.PraWord;
import com.example.bean.PracticeWordBase;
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
 * Paged list of the ACT English practice words of one paper, with pull-down refresh and pull-up
 * load-more, like the other word lists.
 */
@SuppressLint("ValidFragment")
public class Pra_act_en_WordFragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View mView;
    private ListView mListView;
    private LinearLayout linear;
    private List<PraWord> practice = new ArrayList<>();
    private PraWordListAdapter adapter;

    private String section = "01";
    private String sub_type = "00";
    private String uid;
    private int start = 1;
    private int end = 15;
    private int size = 0;
    //0刷新，1加载更多，3第一次加载
    private int status = 3;
    private int paper_id;

    private AbPullToRefreshView abPullToRefreshView;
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

    public Pra_act_en_WordFragment(int paper_id) {
        this.paper_id = paper_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.pra_sat_read_wordfragment, container, false);
            initView();
            initlistener();
        }
        return mView;
    }

    private void initView() {
        UserInfoYY userInfoYY = SharedPreferencesUtil.readUserInfo(context);
        if (userInfoYY != null) {
            uid = String.valueOf(userInfoYY.getUid());
        } else {
            uid = "1";
        }
        linear = (LinearLayout) mView.findViewById(R.id.none10);
        mListView = (ListView) mView.findViewById(R.id.listview_word);
        abPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.abPullToRefreshView);

        setData();
    }

    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    public void setData() {
        showProgressBar();
        new OptData<PracticeWordBase>(getActivity()).readDataf(new QueryData<PracticeWordBase>() {

            @Override
            public String callData() {
                HttpNetRequest neRequest = new HttpNetRequest();
                String url = "https://app.example/api/v1" + "/exercise/allepDetails";
                String s = "?paper_id=" + paper_id + "&type=1" + "&section=" + section + "&sub_type=" + sub_type + "&page=" + start + "&size=" + end;
                return neRequest.connect(url, s, uid);
            }

            @Override
            public void showData(PracticeWordBase t) {
                hideProgressBar();
                if (t != null && t.isok()) {
                    if (t.getData() != null && t.getData().size() > 0) {
                        size = t.getData().size();
                        if (practice.size() == 0) {
                            practice.addAll(t.getData());
                            adapter = new PraWordListAdapter(practice, getActivity(), 1);
                            mListView.setAdapter(adapter);
                        } else {
                            practice.addAll(t.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        size = 0;
                        if (status == 0 || status == 1) {
                            ShowUtil.showToast(getActivity(), "没有更多数据了");
                        } else {
                            linear.setVisibility(View.VISIBLE);
                            abPullToRefreshView.setVisibility(View.GONE);
                        }
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        }, PracticeWordBase.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (size != 0) {
            start += 1;
            end = 15;
        }
        status = 1;
        setData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        start = 1;
        end = 15;
        status = 0;
        practice.clear();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "基础训练-ACT-英语-单词");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "基础训练-ACT-英语-单词");
    }
}
