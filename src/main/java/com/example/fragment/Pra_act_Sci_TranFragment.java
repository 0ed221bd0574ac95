/*
 * Shows a paged list of translation entries for one exercise paper, loaded from the exercise
 * details endpoint with fixed section and sub_type values. setData sends one page request, and its
 * showData callback appends the rows it gets back. The pull view's header refresh clears the list
 * and restarts at page 1, and its footer load asks for the next page. status records whether the
 * first load, a refresh or a footer load started the request, and the handler reads it after each
 * response to close the matching indicator.
 */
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
import com.example.adapter.PraTranListAdapter;
import com.example.bean.PraTran;
import com.example.bean.PracticeTranBase;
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

@SuppressLint("ValidFragment")
public class Pra_act_Sci_TranFragment extends BaseFragment2 implements
		View.OnClickListener ,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private View mView;
	private PraTranListAdapter adapter;
	private LinearLayout linear;
	private ListView mListView;
	private AbPullToRefreshView abPullToRefreshView;
	/**
	 * Rows behind the list view; each non-empty response adds one page, and only a header refresh
	 * empties it.
	 */
	private List<PraTran> practice = new ArrayList<PraTran>();
	int tag = 0;
	private String section = "05";
	private String sub_type = "02";
	/**
	 * Sent as page and starts at 1; end is sent as size and is set to 15 wherever it is written.
	 */
	private int start = 1;
	private int end = 15;
	private int size = 0;
	/**
	 * 3 until the first pull, then 0 for a header refresh and 1 for a footer load; an empty first
	 * load shows the placeholder layout, while an empty pull only shows a toast.
	 */
	private int status= 3;
	private String uid;
	private int paper_id;
	private String title;
	/**
	 * The system recreates the fragment through this one, with the arguments the other one set.
	 */
	public Pra_act_Sci_TranFragment() {
	}

	/**
	 * initView reads both values back from these arguments.
	 */
	public Pra_act_Sci_TranFragment(int paper_id,String title) {
		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		args.putString("title", title);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept between calls, and a view can have only one parent, so a reused view is
		// detached from its old container first; initView and its first request run only on first
		// inflation.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}else{
			mView = inflater.inflate(R.layout.pra_sat_read_tranfragment, container, false);	
			initView();
			initlistener();
		}
		return mView;
	}

	private void initView()
	{
		paper_id = getArguments().getInt("paper_id");
		title = getArguments().getString("title");
		// With no saved user info, uid falls back to 1; it is passed as the third argument of
		// every request.
		UserInfoYY info = SharedPreferencesUtil.readUserInfo(context);
		if (info != null) {
			uid = info.getUid() + "";
		} else {
			uid = 1+"";
		}
		linear = (LinearLayout) mView.findViewById(R.id.none11);
		mListView = (ListView) mView.findViewById(R.id.listview_tran);
		abPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.abPullToRefreshView);
		setData();
	}
	
	private void initlistener()
	{
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void setData() {
		showProgressBar();
		OptData<PracticeTranBase> optNetWorkData = new OptData<PracticeTranBase>(
				getActivity());
		optNetWorkData.readDataf(new QueryData<PracticeTranBase>() {

			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				System.out.println("ACT练习译文列表" + "https://api.example/api/v1/exercise/allepDetails"
						+ "?paper_id=" + paper_id + "&section=" + "03"
						+ "&sub_type=" + "02" + "&page=" + start + "&size=" + end);
				// The query uses paper_id, section, sub_type, start and end as they are when the
				// request runs, so a pull that changes start before calling setData fetches the
				// new page.
				String returnMsg = httpNetRequest.connect("https://api.example/api/v1/exercise/allepDetails",
						"?paper_id=" + paper_id + "&type=" + 1 + "&section=" + section
								+ "&sub_type=" + sub_type + "&page=" + start
								+ "&size=" + end, uid);
				return returnMsg;
			}

			@Override
			public void showData(PracticeTranBase t) {
				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next footer pull
				// asks for the same page again.
				size = 0;
				if (t != null) {
					if (t.isok() == true) {
						if (t.getData() != null&&t.getData().size()>0) {
							size = t.getData().size();
							// An empty list means a first load or a refresh, so a new adapter is
							// set on the list view; otherwise the page is appended and the
							// existing adapter is notified.
							if (practice.size() == 0) {
								practice.addAll(t.getData());
								adapter = new PraTranListAdapter(practice,
										getActivity(),1,title);
								mListView.setAdapter(adapter);
							} else {
								practice.addAll(t.getData());
								adapter.notifyDataSetChanged();
							}
						} else {
							size = 0;
							if(status == 0||status == 1)
							{
								ShowUtil.showToast(getActivity(), "没有更多数据了");
							}else
							{
								linear.setVisibility(View.VISIBLE);
								abPullToRefreshView.setVisibility(View.GONE);
							}
						}
					}
				}
				// Sent after every response, empty, failed or not, so the indicator matching status
				// is closed.
				handler.sendEmptyMessage(0);
			}

		}, PracticeTranBase.class);
	}
	/**
	 * Finishes only the indicator named by status; a response to the first load, with status 3,
	 * has none to finish.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(status ==  1)
			{
				abPullToRefreshView.onFooterLoadFinish();
			}
			if(status == 0)
			{
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		};
	};
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances only if the last response had rows; for example, after page 1 returns 15 rows,
		// size is 15 and this pull asks for page 2.
		if(size != 0)
		{
			start++;
			end= 15;
		}
		status = 1;
		setData();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		start= 1;
		end = 15;
		status = 0;
		// Clearing before the request makes showData build a new adapter for page 1. The list
		// view is told at once, as it must be of every change to its rows.
		practice.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
	}
	/**
	 * onPause ends the page under the same name that this starts, so the two strings must stay
	 * equal.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "基础训练-ACT-科学-译文");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "基础训练-ACT-科学-译文");
	}
}
