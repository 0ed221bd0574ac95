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
import com.example.adapter.PraSenListAdapter2;
import com.example.bean.PraSen;
import com.example.bean.PracticeSenBase;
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
 * Sentence practice list for one paper, fetched in pages of 15 rows, with a pull at the head to
 * reload and a pull at the foot to load more.
 */
@SuppressLint("ValidFragment")
public class Pra_act_read_SenFragment  extends BaseFragment2 implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener { 

	private View mView;

	private LinearLayout linear;

	private ListView mListView;
	private PraSenListAdapter2 adapter;
	private List<PraSen> practice = new ArrayList<PraSen>();
	private int paper_id;
	private String title;
	private String section="00";
	private String sub_type="01";
	private int start = 1;
	private int end = 15;
	private int size = 0;
	private String uid;

	// 0: header refresh, 1: footer load, otherwise first load
	private int status =3;
	private AbPullToRefreshView abPullToRefreshView;
	/**
	 * Finishes only the spinner that matches status. On the first load status is 3, so neither
	 * spinner is touched.
	 */
	private Handler handler = new Handler(){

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
	 * The system recreates the fragment through this one, with the arguments the other one set.
	 */
	public Pra_act_read_SenFragment() {
	}

	/**
	 * paper_id and title come through this constructor, which is why the ValidFragment lint check
	 * is suppressed on the class. They are kept in a Bundle, so that a fragment the system
	 * recreates has them.
	 */
	public Pra_act_read_SenFragment(int paper_id, String title) {

		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		args.putString("title", title);
		setArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent at a time. The cached view is detached from its old
		// container before it is returned again.
		if (mView != null) {
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
		} else {

			mView = inflater.inflate(R.layout.pra_sat_read_senfragment,
					container, false);
			// initView runs first because it assigns abPullToRefreshView, which initlistener then
			// uses.
			initView();
			initlistener();
		}

		return mView;
	}	

	private void initView() {

		paper_id = getArguments().getInt("paper_id");
		title = getArguments().getString("title");
		UserInfoYY user =   SharedPreferencesUtil.readUserInfo(context);

		if(user!=null){

			uid = String.valueOf(user.getUid()); 
		}
		else {
			uid = "1" ; 
		}

		linear = (LinearLayout) mView.findViewById(R.id.none12);

		mListView = (ListView) mView.findViewById(R.id.listview_sen);

		mListView.setItemsCanFocus(true);
		abPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.abPullToRefreshView);

		setData();
	}




	private void initlistener() {

		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	public void setData() {

		showProgressBar();

		OptData<PracticeSenBase> query = new OptData<PracticeSenBase>( this.getActivity());

		query.readDataf(new QueryData<PracticeSenBase>() {

			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				System.out.println("ACT练习句子列表"+"https://service.example/api/v1"+"/exercise/allepDetails?paper_id="+paper_id+"&section="+"01"+"&sub_type="+"00"+"&page="+start+"&size="+end);
				// page is 1-based. For example, the second page sends page=2&size=15.
				String param ="?paper_id="+paper_id+"&type="+"1"+"&section="+section+"&sub_type="+sub_type+"&page="+start+"&size="+end;
				String url = "https://service.example/api/v1"+"/exercise/allepDetails";
				String result = httpNetRequest.connect(url,param,uid);

				return result;
			}

			@Override
			public void showData(PracticeSenBase ret) {

				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next foot pull
				// asks for the same page again.
				size = 0;
				if (ret != null && ret.isok()) {

					if(ret.getData()!=null&&ret.getData().size()>0){

						size = ret.getData().size();

						// The adapter is built only when the list is empty, which happens on the
						// first page or after a head refresh. Later pages are appended to the same
						// list.
						if(practice.size()==0){

							practice.addAll(ret.getData());

							adapter = new PraSenListAdapter2(practice, getActivity(),1,title);

							mListView.setAdapter(adapter);
						}else{
							practice.addAll(ret.getData());
							adapter.notifyDataSetChanged();

						}

					}else{
						// With size at 0, the next foot pull asks for the same page again instead
						// of the next one.
						size=0;
						// An empty page during a pull only shows a toast. An empty first load
						// replaces the list with the placeholder.
						if(status==0||status==1){
							ShowUtil.showToast(getActivity(), "没有更多数据了");
						}else{
							linear.setVisibility(View.VISIBLE);
							abPullToRefreshView.setVisibility(View.GONE);

						}	

					}

				}

				// Sent for every reply, failed ones too, so the spinner always ends.
				handler.sendEmptyMessage(0);
			}

		}, PracticeSenBase.class);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// The page number advances only if the last reply had rows.
		if(size!=0){
			start++ ;
			end = 15;
		}

		// status is set before the request so the handler finishes the foot spinner.
		status =1;

		setData();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		start = 1;
		end = 15;

		status =0;
		// Emptying the list here makes showData build a fresh adapter for page 1. The list view is
		// told at once, as it must be of every change to its rows.
		practice.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		setData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Must use the same page label as onPageEnd in onPause so the two calls pair up.
		StatService.onPageStart(getActivity(), "基础训练-ACT-阅读-长难句");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "基础训练-ACT-阅读-长难句");
	}
}
