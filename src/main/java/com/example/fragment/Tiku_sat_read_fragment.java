/*
 * Lists one paper's SAT questions with question_type 0 in a pull-to-refresh list and opens the
 * detail screen for the row tapped. initView runs on the first inflation only: it reads paper_id,
 * title and the user id, then triggers the first setData. A pull down goes to onHeaderRefresh,
 * which clears tikus_read and goes back to page 1. A pull up goes to onFooterLoad, which moves to
 * the next page if the last reply had items. Both set status before calling setData. showData then
 * fills tikus_read and the adapter, and posts to the handler, which uses status to finish the
 * matching indicator.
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
 * Lint's ValidFragment check is silenced because the paper id and title are supplied through the
 * constructor, which keeps them in the arguments so that a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_sat_read_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Kept after the first inflation; onCreateView hands back this same view on later calls.
     */
    private View mView;
    private ListView mListView;
    private String uid;
    private AbPullToRefreshView abPullToRefreshView;
    /**
     * Rows shown by the adapter, in the order the pages arrived; refresh empties it and each
     * non-empty reply appends to it.
     */
    private List<TiKu_Content> tikus_read = new ArrayList<TiKu_Content>();
    /**
     * Fixed filter sent as question_type in every request from this fragment.
     */
    private int question_type = 0;
    /**
     * Page sent as page, starting at 1; onFooterLoad moves it on only after a reply that had
     * items.
     */
    private int start = 1;
    /**
     * Sent as size, the page length; it is 15 on every path.
     */
    private int end = 15;
    private int size = 0;
    private TiKu_sat_readListAdapter adapter;
    /**
     * 0 for a header refresh, 1 for a footer load, and 3 until the first pull. showData uses it to
     * choose between a toast and the empty layout for an empty reply, and the handler uses it to
     * pick the indicator to finish.
     */
    private int status = 3;
    /**
     * With status 3 neither branch runs, which fits the first load, since no pull indicator was
     * started then.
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
    /**
     * Empty-state layout (none1); it only becomes visible when the very first load returns no
     * items.
     */
    private LinearLayout linear;
    /**
     * paper_id filters every request; title is handed on to the detail screen.
     */
    private int paper_id;
    private String title;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_sat_read_fragment() {
    }

    /**
     * Suppressed again on the constructor, which is what takes paper_id and title.
     */
    @SuppressLint("ValidFragment")
    public Tiku_sat_read_fragment(int paper_id, String title) {
        // The values go only into the argument bundle; initView reads them back from there.
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A kept view is first taken out of its old parent, since a view can have only one parent.
        // This also skips initView, so returning to the tab does not start another load.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Inflated without attaching; the fragment manager attaches the returned view to the
            // container.
            mView = inflater
                    .inflate(R.layout.tiku_sat_read_fragment, container, false);

            initView();
            initlistener();
        }
        return mView;
    }

    private void initView() {
        paper_id = getArguments().getInt("paper_id");
        title = getArguments().getString("title");
        // uid is "1" when no user info is saved; it goes to connect with each request.
        UserInfoYY readUserInfo = SharedPreferencesUtil.readUserInfo(context);
        if (readUserInfo != null) {
            uid = String.valueOf(readUserInfo.getUid());
        } else {
            uid = "1";
        }
        mListView = (ListView) mView.findViewById(R.id.listview_read);
        abPullToRefreshView = (AbPullToRefreshView) mView
                .findViewById(R.id.abPullToRefreshView);
        // Needed by showData before any reply arrives, so it is looked up ahead of setData.
        linear = (LinearLayout)mView.findViewById(R.id.none1);
        // Runs while status is 3, so an empty answer here shows the empty layout and hides the
        // pull view.
        setData();
        //各个题型点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tikus_read is the adapter's own list, so the clicked position maps straight to
                // its item.
                TiKu_Content tiKu_Content = tikus_read.get(position);
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("id", tiKu_Content.getId());
                intent.putExtra("paper_type", 0);
                intent.putExtra("answer", tiKu_Content.getAnswer());
                // Implicit action for the detail screen, with the item's id and answer, the title
                // and paper_type 0 as extras.
                intent.setAction("com.example.tikudetail");
                startActivity(intent);
            }
        });
    }

    private void initlistener() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);

    }

    /**
     * The progress bar shown here is hidden at the start of showData. callData reads the paging
     * fields when it runs, so onFooterLoad and onHeaderRefresh change them before calling this
     * method.
     */
    public void setData() {
        showProgressBar();
        new OptData<TiKU_Content_Base>(getActivity()).readDataf(
                new QueryData<TiKU_Content_Base>() {

                    @Override
                    public String callData() {
                        HttpNetRequest httpNetRequest = new HttpNetRequest();
                        System.out.println("https://quizbank.example/api/v1/questionBank/allproblems/?question_type=0&paper_type=0&page=" + start + "&size=" + end);
                        // Example: a footer load on paper 12 after one full page sends
                        // ?question_type=0&type=0&paper_id=12&page=2&size=15.
                        String connect = httpNetRequest.connect("https://quizbank.example/api/v1/questionBank/allproblems/",
                                "?question_type=" + question_type + "&type=0&paper_id=" + paper_id + "&page=" + start + "&size=" + end, uid);
                        return connect;
                    }

                    @Override
                    public void showData(TiKU_Content_Base t) {
                        hideProgressBar();
                        // Stays 0 unless a page comes back, so after a failed request the next
                        // footer load asks for the same page again.
                        size = 0;
                        // When the reply is null or not ok, the list and layouts stay as they were
                        // and only the handler message is sent.
                        if (t != null && t.isok()) {
                            if (t.getData() != null && t.getData().size() > 0) {
                                size = t.getData().size();
                                // Empty only on the first load or right after a refresh, which is
                                // when a new adapter is built and set; later pages are appended
                                // and the adapter is notified.
                                if (tikus_read.size() == 0) {
                                    tikus_read.addAll(t.getData());
                                    adapter = new TiKu_sat_readListAdapter(tikus_read, getActivity());
                                    mListView.setAdapter(adapter);//显示到屏幕上
                                } else {
                                    tikus_read.addAll(t.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                size = 0;
                                // Pulls set status to 0 or 1 and nothing resets it to 3, so after
                                // any pull an empty reply only shows the toast.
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
                        // Sent for every reply, so a failed request finishes the indicator too,
                        // after the list has been updated.
                        handler.sendEmptyMessage(0);
                    }
                }, TiKU_Content_Base.class);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 1 returned 15 items, start becomes 2. If page 2 returned none, size
        // is 0 and the next pull asks for page 2 again.
        if (size != 0) {
            start++;
            end = 15;
        }
        // Must be set before setData so that the reply is handled as a footer load and the footer
        // indicator is finished.
        status = 1;
        setData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets to page 1 and clears the list before the request, so showData builds a fresh
        // adapter. The list view is told at once, as it must be of every change to its rows.
        start = 1;
        end = 15;
        status = 0;
        tikus_read.clear();//清空老数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setData();
    }

    @Override
    public void onResume() {
        // The same label goes to onPageStart here and onPageEnd in onPause, so StatService counts
        // this page while it is resumed.
        super.onResume();//统计页面
        StatService.onPageStart(getActivity(), "真题解析-SAT-阅读");
    }

    @Override
    public void onPause() {
        super.onPause();//结束页面
        StatService.onPageEnd(getActivity(), "真题解析-SAT-阅读");
    }
}
