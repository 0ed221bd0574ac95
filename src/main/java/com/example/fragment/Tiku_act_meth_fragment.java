/*
 * Lists one paper's questions in a pull-to-refresh ListView and opens a question's detail screen
 * on tap. The root view is inflated and initView run once, and later onCreateView calls hand back
 * the same view. setData builds the paged request, and showData appends each reply's rows to
 * tikus, creating the adapter when tikus was empty. The header pull resets to page 1 and clears
 * the list, and the footer pull asks for the next page. status records the first load (3), a
 * refresh (0) or a load-more (1), deciding how an empty reply is shown and which indicator the
 * handler ends.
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
 * Same constructor setup as the other ACT fragments, so the lint check is suppressed. The
 * constructor keeps paper_id and title in the arguments, so a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_act_meth_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

    /**
     * Cached root view, reused when the view is asked for again, so initView and the first request
     * run once per fragment instance.
     */
    private View mView;

    private ListView mListView;

    private AbPullToRefreshView abPullToRefreshView;

    private String uid;

    /**
     * Empty view, shown while the pull view is hidden, only when the first load gets no rows.
     */
    private LinearLayout linear;

    private TiKu_sat_readListAdapter adapter;

    /**
     * Rows of every page loaded so far, in arrival order; also the list the adapter was given, so
     * a row position indexes it.
     */
    private List<TiKu_Content> tikus = new ArrayList<TiKu_Content>();

    /**
     * Sent as question_type in the query string, fixed for this fragment.
     */
    private int question_type = 2;

    /**
     * Page number sent as page, starting at 1, and page size sent as size, always 15.
     */
    private int start = 1;
    private int end = 15;

    /**
     * Count from the last non-empty response, reset to 0 on an empty or failed one.
     */
    private int size = 0;

    private int paper_id;

    /**
     * 3 until the first pull, then 0 after a header refresh or 1 after a footer load; nothing
     * resets it to 3.
     */
    private int status = 3;

    private String title;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_act_meth_fragment(){
    }

    /**
     * Keeps paper_id and title in the arguments bundle; initView copies them into fields.
     */
    public Tiku_act_meth_fragment(int paper_id,String title){
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from any old parent, since a view that has
        // a parent cannot be added to another.
        if(mView != null){
            ViewGroup p = (ViewGroup)mView.getParent();
            if(p!=null){
                p.removeView(mView);
            }
        }else{
            // Inflated against container without attaching it, so that the fragment's host adds
            // the returned view.
            mView = inflater.inflate(
                    R.layout.tiku_act_meth_fragment, container,false);
            initView();
            initlistener();
        }
        return mView;
    }

    private void initView() {
        // Needs the arguments from the two-argument constructor; without them getArguments()
        // returns null.
        paper_id = getArguments().getInt("paper_id");
        title = getArguments().getString("title");

        UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
        if (user != null){
            uid = String.valueOf(user.getUid());
        }else{
            uid = "1";
        }

        mListView = (ListView)mView.findViewById(R.id.listview_meth2);

        abPullToRefreshView = (AbPullToRefreshView)mView.findViewById(R.id.abPullToRefreshView);

        linear = (LinearLayout)mView.findViewById(R.id.none7);

        // First load, sent with status 3 and page 1.
        setData();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the tapped position, used as an index into tikus.
                TiKu_Content tiKu_Content = tikus.get(arg2);

                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("id", tiKu_Content.getId());
                intent.putExtra("paper_type", 1);
                // Action-based intent, so the receiver is whichever activity declares this action;
                // it carries title, id and paper_type 1.
                intent.setAction("com.example.tikudetail_meth");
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

                // Example: paper 7 on page 3 gives
                // "?question_type=2&type=1&paper_id=7&page=3&size=15".
                String param = "?question_type=" + question_type +"&type=1&paper_id=" + paper_id + "&page=" + start + "&size=" + end;

                String server = "https://api.school.example/api/v1/questionBank/allproblems/";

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

                            // Empty tikus marks a first load or a refresh, so a new adapter is set
                            // on the list. Otherwise the rows are appended and the existing
                            // adapter notified.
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

                            // During a pull an empty page only shows a toast, keeping the rows
                            // already shown; on the first load the empty view replaces the pull
                            // view.
                            if(status == 0 || status == 1){
                                ShowUtil.showToast(getActivity(), "没有更多数据了");
                            }else{
                                linear.setVisibility(View.VISIBLE);
                                abPullToRefreshView.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                // Sent for every reply, failed ones too. The handler finishes the indicator for the
                // current status and does nothing while status is 3.
                handler.sendEmptyMessage(0);
            }
        },TiKU_Content_Base.class);
    }


    /**
     * 接受上拉加载的接口事件
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Example: after page 1 returns 15 rows, size is 15, so start becomes 2 and page 2 is
        // asked for.
        if (size != 0) {
            start++;
            end = 15;
        }

        // Set before the request, so showData and the handler treat the reply as a footer load.
        status = 1;
        setData();
    }




    /**
     * 接受下拉刷新的接口事件
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Back to page 1 of 15 rows; the rows already shown are discarded below.
        start = 1;
        end = 15;

        status = 0;
        // Cleared first so that the response takes the empty-list branch and sets a fresh adapter.
        // The list view is told at once, as it must be of every change to its rows.
        tikus.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        setData();
    }

    /**
     * Finishes the footer or header indicator according to status at the time the message is
     * handled.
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
        // Page name matches the one in onPause, so StatService can pair the start and end calls.
        StatService.onPageStart(getActivity(), "真题解析-ACT-数学");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "真题解析-ACT-数学");
    }

}
