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
 * Paged list of practice words for one paper, with pull-down refresh and pull-up load-more.
 * paper_id is passed through the constructor, which the ValidFragment lint check would otherwise
 * flag. The constructor keeps it in the arguments, so that a fragment the system recreates has it.
 */
@SuppressLint("ValidFragment")
public class Pra_sat_read_WordFragment extends BaseFragment2 implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View mView;
    private ListView mListView;
    private LinearLayout linear;
    private List<PraWord> practice = new ArrayList<>();
    private PraWordListAdapter adapter;

    private String section = "00";
    private String sub_type = "00";
    private String uid;

    /**
     * start is the 1-based page number sent as "page". end is the page length sent as "size", and
     * it is 15 everywhere it is set.
     */
    private int start = 1;
    private int end = 15;
    /**
     * Item count of the last non-empty page, or 0 after an empty or failed one. onFooterLoad
     * advances the page only while this is non-zero.
     */
    private int size = 0;
    /**
     * 3 means first load, 0 refresh, 1 load more. It decides which pull indicator the handler
     * finishes, and whether an empty reply shows the placeholder or a toast.
     */
    private int status = 3;
    private int paper_id;

    private AbPullToRefreshView abPullToRefreshView;
    /**
     * Gets one message per reply, failed ones too, and ends the pull animation that matches
     * status. With status 3 nothing is pending, so nothing is finished.
     */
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
    public Pra_sat_read_WordFragment() {
    }

    public Pra_sat_read_WordFragment(int paper_id) {
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a later onCreateView the cached view is detached from its old parent before it is
        // returned, because a View can have only one parent. The list, adapter and page state
        // survive, and the first request is not repeated.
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

    /**
     * 初始化View
     */
    private void initView() {
        paper_id = getArguments().getInt("paper_id");
        // Without stored user info the request goes out with uid "1".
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

    /**
     * 初始化监听
     */
    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    public void setData() {
        showProgressBar();
        OptData<PracticeWordBase> data = new OptData<PracticeWordBase>(getActivity());
        data.readDataf(new QueryData<PracticeWordBase>() {

            @Override
            public String callData() {
                HttpNetRequest neRequest = new HttpNetRequest();
                System.out.println("练习单词列表" + "https://app.example/api/v1" + "/exercise/allepDetails?paper_id=" + paper_id + "&section=" + section + "&sub_type=" + sub_type + "&page=" + start + "&size=" + end);
                String url = "https://app.example/api/v1" + "/exercise/allepDetails";
                // Example for paper 12 on page 2:
                // "?paper_id=12&type=0&section=00&sub_type=00&page=2&size=15".
                String param = "?paper_id=" + paper_id + "&type=0" + "&section=" + section + "&sub_type=" + sub_type + "&page=" + start + "&size=" + end;
                String response = neRequest.connect(url, param, uid);
                return response;
            }

            @Override
            public void showData(PracticeWordBase t) {
                // Hidden for every reply, including a null or not-ok one.
                hideProgressBar();
                // Stays 0 unless a page comes back, so after a failed request the next load-more
                // asks for the same page again.
                size = 0;
                if (t != null) {
                    if (t.isok()) {
                        if (t.getData() != null && t.getData().size() > 0) {
                            size = t.getData().size();
                            // An empty list means first load or just refreshed, so a new adapter
                            // is bound. Otherwise the page is appended to the list the current
                            // adapter already holds.
                            if (practice.size() == 0) {
                                practice.addAll(t.getData());
                                adapter = new PraWordListAdapter(practice, getActivity(), 0);
                                mListView.setAdapter(adapter);
                            } else {
                                practice.addAll(t.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            size = 0;
                            // An empty first load hides the pull view and shows the placeholder.
                            // An empty load-more only toasts and keeps the rows already shown; an
                            // empty refresh toasts over the list it has emptied.
                            if (status == 0 || status == 1) {
                                ShowUtil.showToast(getActivity(), "没有更多数据了");
                            } else {
                                //页面显示无定义命题的文字
                                linear.setVisibility(View.VISIBLE);
                                abPullToRefreshView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Sent for every reply, a null or not-ok one too.
                handler.sendEmptyMessage(0);
            }
        }, PracticeWordBase.class);

    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // After an empty page start stays put. Example: pages 1 and 2 held 15 items each and page
        // 3 came back empty, so the next load-more asks for page 3 again.
        if (size != 0) {
            start += 1;
            end = 15;
        }
        status = 1;
        setData();
    }

    /**
     * 刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //刷新重新设置页数和加载条数
        start = 1;
        end = 15;
        status = 0;
        // Clearing before the request sends the reply into the empty-list branch, which binds a
        // new adapter. The list view is told at once, as it must be of every change to its rows.
        practice.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPageEnd so the statistics service can pair the two
        // calls.
        StatService.onPageStart(getActivity(), "基础训练-SAT-阅读-单词");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "基础训练-SAT-阅读-单词");
    }


}
