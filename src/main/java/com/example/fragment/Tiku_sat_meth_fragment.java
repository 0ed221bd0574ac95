/*
 * Loads one paper's SAT questions with question_type 2, page by page, into a pull-to-refresh list,
 * and opens a detail screen for the item tapped. onCreateView inflates once and calls initView,
 * which reads the arguments and the user id and starts the first setData. Later pulls go to
 * onHeaderRefresh or onFooterLoad, which set start, status and the list before calling setData
 * again. showData appends each reply to tikus, the list behind the adapter, then posts to the
 * handler. The handler reads status to finish whichever indicator the pull started.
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
 * Lint's ValidFragment check is silenced because the paper id and title are passed through the
 * constructor, which keeps them in the arguments so that a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_sat_meth_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Inflated once and kept for the fragment's life, so a later onCreateView returns the same
     * view with the rows already loaded.
     */
    private View mView;
    private ListView mListView;
    private String uid;
    private AbPullToRefreshView abPullToRefreshView;
    /**
     * Backing list of the adapter: showData appends to it and onHeaderRefresh clears it, so it
     * holds the shown rows in page order.
     */
    private List<TiKu_Content> tikus = new ArrayList<TiKu_Content>();
    /**
     * Fixed filter sent as question_type with every request this fragment makes.
     */
    private int question_type = 2;
    /**
     * Page number sent as page: it starts at 1, goes up in onFooterLoad and goes back to 1 in
     * onHeaderRefresh.
     */
    private int start = 1;
    /**
     * Sent as size, the number of items asked for per page; every path keeps it at 15.
     */
    private int end = 15;
    private int size = 0;
    private TiKu_sat_readListAdapter adapter;
    /**
     * Tells which pull started the current request: 0 header refresh, 1 footer load, 3 the first
     * load from initView. Status 3 has no indicator for the handler to finish.
     */
    private int status = 3;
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
    /**
     * Empty-state layout (none2), shown in place of the pull view when the first load returns no
     * items.
     */
    private LinearLayout linear;
    /**
     * Read from the arguments in initView: paper_id goes into every request and title into every
     * detail intent.
     */
    private int paper_id;
    private String title;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_sat_meth_fragment() {
    }

    /**
     * Fields are filled only later, in initView, from this bundle, so construction does not touch
     * the view or the network.
     */
    public Tiku_sat_meth_fragment(int paper_id, String title) {
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so a kept view is taken out of its old container before
        // it is returned again. initView and initlistener run only on the first inflation, so the
        // first load happens once per fragment instance.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater
                    .inflate(R.layout.tiku_sat_meth_fragment, container, false);

            initView();
            initlistener();

        }
        return mView;
    }

    private void initView() {
        paper_id = getArguments().getInt("paper_id");
        title = getArguments().getString("title");
        // With no saved user, uid falls back to the string "1"; uid goes into every connect call.
        UserInfoYY readUserInfo = SharedPreferencesUtil.readUserInfo(context);
        if (readUserInfo != null) {
            uid = String.valueOf(readUserInfo.getUid());
        } else {
            uid = "1";
        }
        mListView = (ListView) mView.findViewById(R.id.listview_read);
        abPullToRefreshView = (AbPullToRefreshView) mView
                .findViewById(R.id.abPullToRefreshView);
        linear = (LinearLayout) mView.findViewById(R.id.none2);
        // The first load runs with status still 3, so an empty first reply hides the pull view and
        // shows the empty layout instead of a toast.
        setData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tikus directly, which matches the rows because the adapter is
                // built on this same list.
                TiKu_Content tiKu_Content = tikus.get(position);
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("id", tiKu_Content.getId());
                intent.putExtra("paper_type", 0);
                intent.putExtra("answer", tiKu_Content.getAnswer());
                // Opens the detail screen by implicit action; this action differs from the one the
                // grammar and reading fragments use.
                intent.setAction("com.example.tikudetail_meth");
                startActivity(intent);
            }
        });
    }

    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);

    }

    /**
     * Shows the progress bar and hands OptData a query whose callData builds the request and whose
     * showData gets the TiKU_Content_Base reply. callData reads start, end, question_type,
     * paper_id and uid when it runs, so callers set those fields first.
     */
    public void setData() {
        showProgressBar();
        new OptData<TiKU_Content_Base>(getActivity()).readDataf(
                new QueryData<TiKU_Content_Base>() {

                    @Override
                    public String callData() {
                        HttpNetRequest httpNetRequest = new HttpNetRequest();

                        // Example: the first load of paper 7 sends
                        // ?question_type=2&type=0&paper_id=7&page=1&size=15.
                        String connect = httpNetRequest.connect("https://quizbank.example/api/v1/questionBank/allproblems/",
                                "?question_type=" + question_type + "&type=0&paper_id=" + paper_id + "&page=" + start + "&size=" + end, uid);

                        return connect;
                    }

                    @Override
                    public void showData(TiKU_Content_Base t) {
                        hideProgressBar();
                        // Stays 0 unless a page comes back, so after a failed request the next
                        // pull-up asks for the same page again.
                        size = 0;
                        // A null or not-ok reply changes neither the list nor the views; only the
                        // handler message below still goes out.
                        if (t != null && t.isok()) {
                            if (t.getData() != null && t.getData().size() > 0) {
                                size = t.getData().size();
                                // An empty tikus means either the first load or a load after
                                // onHeaderRefresh cleared it, so a new adapter is set; otherwise
                                // the page is appended and the existing adapter is told.
                                if (tikus.size() == 0) {
                                    tikus.addAll(t.getData());
                                    adapter = new TiKu_sat_readListAdapter(tikus, getActivity());
                                    mListView.setAdapter(adapter);//显示到屏幕上
                                } else {
                                    tikus.addAll(t.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                size = 0;
                                // No code sets status back to 3 after a pull, so once a pull has
                                // run, an empty reply only shows a toast.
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
                        // indicator is finished through the handler after the list has changed.
                        handler.sendEmptyMessage(0);
                    }
                }, TiKU_Content_Base.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: pages 1 and 2 each return 15 items, so start is now 3. If page 3 comes back
        // empty, size is 0, and each further pull asks for page 3 again instead of skipping ahead.
        if (size != 0) {
            start++;
            end = 15;
        }
        // Set before setData so that showData and the handler treat this reply as a footer load.
        status = 1;
        setData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets to page 1 and clears the list before the request, so showData rebuilds the
        // adapter. The list view is told at once, as it must be of every change to its rows.
        start = 1;
        end = 15;
        status = 0;
        tikus.clear();//清空老数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setData();
    }

    /**
     * StatService page start and end are called with the same label in onResume and onPause, so
     * the time counted is the time this tab is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();//统计页面
        StatService.onPageStart(getActivity(), "真题解析-SAT-数学");
    }

    @Override
    public void onPause() {
        super.onPause();//结束页面
        StatService.onPageEnd(getActivity(), "真题解析-SAT-数学");
    }
}
