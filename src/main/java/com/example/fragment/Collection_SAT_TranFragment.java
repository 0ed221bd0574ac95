/*
 * Loads collected translation items page by page from a remote collection endpoint and shows them
 * in a list with pull-down refresh and pull-up paging. The view is inflated once; initView
 * resolves the user id and issues the first request. The header and footer handlers set start and
 * status and call setData, whose showData callback appends each page to practices and then
 * messages the handler to end the active pull. Tapping a row opens a detail screen, and a result
 * with collect 0 clears the list and loads again from page 1.
 */
package com.example.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.baidu.mobstat.StatService;
import com.example.adapter.Collection_TranListAdapter;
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

public class Collection_SAT_TranFragment extends BaseFragment2 implements
		OnClickListener,OnHeaderRefreshListener, OnFooterLoadListener {

	private ListView mListView;
	private Collection_TranListAdapter adapter;
	private AbPullToRefreshView abPullToRefreshView;
	private LinearLayout linear_collect;
	private List<PraTran> practices = new ArrayList<PraTran>();
	
	
	
	private View mView;
	// 请求数据
	private String uid;
	
	/**
	 * start is sent as the page number and end as the page size; paper_type and type go out
	 * unchanged with every request.
	 */
	private int paper_type = 0;
	private int type = 3;
	private int start = 1;
	private int end = 15;
	/**
	 * Holds how many items the last response carried, 0 when none; a footer pull only advances the
	 * page when it is non-zero.
	 */
	private int size = 0;
	
	// 0代表下拉刷新,1代表正常加载
	private int status = 3;
	/**
	 * Status 3 (first load) matches neither branch. Every response messages the handler, a failed
	 * one too, so the pull indicator always finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (status == 1) {
				abPullToRefreshView.onFooterLoadFinish();
			}
			if (status == 0) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		};
	};

	/**
	 * 每次fragment切换都会调用这个方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果需要返回view使用这个方法
		// 先判断mView是否为空，不为空在判断mView的parent是否为空，不为空就从parent中移除出来
		if (mView != null) {
			// The cached view may still be attached to its previous container, and a View may have
			// only one parent, so it is detached before it is returned again.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			// Because this path skips initView, switching back does not send a new request, and
			// the loaded rows are kept.
			return mView;
		}
		View view = inflater.inflate(R.layout.collection_tranfragment, container,
				false);
		// 跳转进来的时候，会掉多次这个方法,防止空指针异常
		mView = view;
		initView();// 加载布局，初始化控件
		initlistener();// 加载监听事件
	    return view;

	}

	private void initView() {
		//初始化用户数据
		UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
		// When no user is stored, uid "1" is sent with every request.
		if(user!=null){
			uid = String.valueOf(user.getUid());
		}else{
			uid = "1";
		}
		mListView = (ListView) mView.findViewById(R.id.collection_tran);
		linear_collect=(LinearLayout) mView.findViewById(R.id.linear_collect_tran);
		abPullToRefreshView = (AbPullToRefreshView) mView
				.findViewById(R.id.abPullToRefreshView);
		// status is still 3 here, so an empty first response shows the empty-state layout instead
		// of a toast.
		setData();
		
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes practices directly, because the adapter is built over that same
				// list.
				PraTran practice = practices.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", practice.getId());
				intent.putExtra("tag", 0);
				intent.setAction("com.example.trandetail");
				// Request code 1 is the code onActivityResult matches before it reloads.
				startActivityForResult(intent,1);
			}
		});

	}

	private void initlistener() {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	public void onClick(View view) {
		// No view ids are handled, so any click reaches the default branch and nothing happens.
		switch (view.getId()) {

		default:
			break;
		}
	}

	public void setData() {
		showProgressBar();
		// 获取收藏列表的数据
		new OptData<PracticeTranBase>(getActivity()).readDataf(
				new QueryData<PracticeTranBase>() {

					@Override
					public String callData() {
						HttpNetRequest httpNetRequest = new HttpNetRequest();
						// The paging fields are read when callData runs; the defaults yield
						// ?paper_type=0&type=3&page=1&size=15.
						String where = "?paper_type="+paper_type+"&type="+type+"&page="+start+"&size="+end;
					    String requestMsg = httpNetRequest.connect(
								"https://api.school.example/api/v1/exercise/collection", where,uid);
						return requestMsg;
					}

					@Override
					public void showData(PracticeTranBase practiceBases) {
						hideProgressBar();
						// Stays 0 unless a page comes back, so after a failed request the next
						// footer pull asks for the same page again.
						size = 0;
						if (practiceBases != null) {
							if (practiceBases.isok()) {
								if (practiceBases.getData() != null&&practiceBases.getData().size()>0) {
								    size = practiceBases.getData().size();
									// An empty list means a first load, a refresh or a reload
									// after a result, so a new adapter is created over practices;
									// later pages are appended to that same list and announced
									// with notifyDataSetChanged.
									if(practices.size() == 0){
										practices.addAll(practiceBases.getData());
										adapter = new Collection_TranListAdapter(
												practices, getActivity());
										mListView.setAdapter(adapter);
									}else{
										practices.addAll(practiceBases.getData());
										adapter.notifyDataSetChanged();
									}
								} else {
									size = 0;
									// After a pull an empty page only shows a toast, while an
									// empty first load (status 3) hides the pull view and shows
									// the empty-state layout.
									if (status == 0 || status == 1) {
										ShowUtil.showToast(getActivity(), "没有更多数据了");
									} else {
										linear_collect.setVisibility(View.VISIBLE);
										abPullToRefreshView.setVisibility(View.GONE);
									}

								}
							}
						}
						handler.sendEmptyMessage(0);
					}

				}, PracticeTranBase.class);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: page 1 returns 15 items, so size is 15 and start becomes 2; if page 2 is empty,
		// size drops to 0 and the next pull requests page 2 again.
		if (size != 0) {
			start++;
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
		// Clearing before setData makes showData build a new adapter. The list view is told at
		// once, as it must be of every change to its rows.
		practices.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断是否转完成
		if (resultCode == Activity.RESULT_OK) {
			// A missing "collect" extra counts as 1, so only an explicit 0 reloads. The reload
			// starts again from page 1 and keeps the current status.
			int collect = data.getIntExtra("collect", 1);
			switch(requestCode){
			case 1:
				if(collect == 0){
					start = 1;
					practices.clear();
					adapter.notifyDataSetChanged();
					setData();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is given to onPageEnd in onPause, so the two analytics calls mark
		// when this fragment becomes visible and when it stops being visible.
		StatService.onPageStart(getActivity(), "收藏-SAT-译文");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "收藏-SAT-译文");
	}
}
