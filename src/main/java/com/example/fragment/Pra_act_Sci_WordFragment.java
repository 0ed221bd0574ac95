/*
 * Shows a paged list of word entries for one exercise paper, using the same endpoint with sub_type
 * 00 and the paper_id taken from the fragment arguments. setData posts a request for page start
 * with size end, and showData either builds the adapter or appends to it. Pulling the header
 * resets to page 1 and clears the rows; pulling the footer moves on one page when the previous
 * page had data. The shared status field tells showData whether an empty result gets a toast or
 * the placeholder, and tells the handler which indicator to stop.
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

@SuppressLint("ValidFragment")
public class Pra_act_Sci_WordFragment extends BaseFragment2 implements
		View.OnClickListener ,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private View mView;
	private PraWordListAdapter adapter;
	private LinearLayout linear;
	private ListView mListView;
	private AbPullToRefreshView abPullToRefreshView;
	/**
	 * Holds every page loaded since the last refresh, in request order.
	 */
	private List<PraWord> practice = new ArrayList<PraWord>();
	private String section = "05";
	private String sub_type = "00";
	private int paper_id;
	/**
	 * Page number of the next request, and end is the page size; both are reset to 1 and 15 by a
	 * header refresh.
	 */
	private int start = 1;
	private int end = 15;
	/**
	 * Count of the last non-empty page, 0 after an empty or failed one. While it is 0 a footer
	 * pull repeats the same page number instead of advancing.
	 */
	private int size = 0;
	/**
	 * Starts at 3 for the load made from initView; onHeaderRefresh sets 0 and onFooterLoad sets 1
	 * before they call setData.
	 */
	private int status= 3;
	private String uid;
	/**
	 * The system recreates the fragment through this one, with the arguments the other one set.
	 */
	public Pra_act_Sci_WordFragment() {
	}

	@SuppressLint("ValidFragment")
	public Pra_act_Sci_WordFragment(int paper_id) {
		Bundle args = new Bundle();
		// Only paper_id goes into the arguments, and initView reads it back from there.
		args.putInt("paper_id", paper_id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a second call the stored view is removed from its previous parent before reuse, since
		// adding a view that still has a parent fails; the data is not requested again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}else{
			mView = inflater.inflate(R.layout.pra_sat_read_wordfragment, container, false);
			initView();
			initlistener();	
		}
		return mView;
	}

	private void initView()
	{
		paper_id = getArguments().getInt("paper_id");
		// uid is the saved user's id, or 1 when none is stored, and goes with every request.
		UserInfoYY info = SharedPreferencesUtil.readUserInfo(context);
		if (info != null) {
			uid = info.getUid() + "";
		} else {
			uid = 1+"";
		}
		linear = (LinearLayout) mView.findViewById(R.id.none10);
		mListView = (ListView) mView.findViewById(R.id.listview_word);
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
		OptData<PracticeWordBase> optNetWorkData = new OptData<PracticeWordBase>(
				getActivity());
		optNetWorkData.readDataf(new QueryData<PracticeWordBase>() {

			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				System.out.println("ACT练习单词列表" + "https://api.example/api/v1/exercise/allepDetails"
						+ "?paper_id=" + paper_id + "&section=" + "00"
						+ "&sub_type=" + "00" + "&page=" + start + "&size=" + end);
				// Built at call time from the fields, so the page asked for is whatever start
				// holds when setData runs.
				String returnMsg = httpNetRequest.connect("https://api.example/api/v1/exercise/allepDetails",
						"?paper_id=" + paper_id + "&type=" + 1 + "&section=" + section
								+ "&sub_type=" + sub_type + "&page=" + start
								+ "&size=" + end, uid);
				return returnMsg;
			}

			@Override
			public void showData(PracticeWordBase t) {
				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next footer pull
				// asks for the same page again.
				size = 0;
				if (t != null) {
					if (t.isok() == true) {
						if (t.getData() != null&&t.getData().size()>0) {
							size = t.getData().size();
							// With an empty list this is page 1 of a load or refresh and the
							// adapter is created; later pages only notify it.
							if (practice.size() == 0) {
								practice.addAll(t.getData());
								adapter = new PraWordListAdapter(practice,
										getActivity(),1);
								mListView.setAdapter(adapter);
							} else {
								practice.addAll(t.getData());
								adapter.notifyDataSetChanged();
							}
						} else {
							size = 0;
							// Only the first load, status 3, swaps the list for the placeholder
							// layout; a pull that finds nothing leaves the list and shows a toast.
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
				// Sent after every response, including an empty page or a failed request, to stop
				// the active pull indicator.
				handler.sendEmptyMessage(0);
			}

		}, PracticeWordBase.class);
	}
	/**
	 * status decides the call: 1 finishes the footer load and 0 the header refresh.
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
		// If the previous response was empty or failed, size is 0 and start is left as it is, so
		// the same page is requested again.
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
		// Cleared before the request so the response rebuilds the adapter from page 1. The list
		// view is told at once, as it must be of every change to its rows.
		practice.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPageEnd call in onPause under the same page name.
		StatService.onPageStart(getActivity(), "基础训练-ACT-科学-单词");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "基础训练-ACT-科学-单词");
	}
}
