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
 * Word practice list for one paper, requested 15 rows per page, with head refresh and foot
 * load-more.
 */
@SuppressLint("ValidFragment")
public class Pra_act_read_WordFragment  extends BaseFragment2 implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener { 

	private View mView;

	private LinearLayout linear;

	private ListView mListView;
	private PraWordListAdapter adapter;
	private List<PraWord> practice = new ArrayList<PraWord>();
	private int paper_id;
	protected String section="00";
	/**
	 * Page name for the statistics, the same in onPageStart and onPageEnd.
	 */
	protected String page = "基础训练-ACT-阅读-单词";
	private String sub_type="00";
	private int start = 1;
	private int end = 15;
	private int size = 0;
	private String uid;

	// 0: header refresh, 1: footer load, otherwise first load
	private int status =3;
	private AbPullToRefreshView abPullToRefreshView;
	/**
	 * Ends the head or foot spinner according to status. On the initial load status is 3, so
	 * neither is ended.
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
	public Pra_act_read_WordFragment() {
	}

	/**
	 * paper_id comes through this constructor, which keeps it in the fragment arguments so that a
	 * fragment the system recreates has it. ValidFragment is suppressed for this constructor.
	 */
	public Pra_act_read_WordFragment(int paper_id) {

		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		setArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached. It is taken out of its old parent before reuse because a
		// view may have only one parent.
		if (mView != null) {
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
		} else {

			mView = inflater.inflate(R.layout.pra_sat_read_wordfragment,
					container, false);
			// initlistener depends on abPullToRefreshView, which initView assigns.
			initView();
			initlistener();
		}

		return mView;
	}	

	private void initView() {

		paper_id = getArguments().getInt("paper_id");
		UserInfoYY user =   SharedPreferencesUtil.readUserInfo(context);

		if(user!=null){

			uid = String.valueOf(user.getUid()); 
		}
		else {
			uid = "1" ; 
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	public void setData() {

		showProgressBar();

		OptData<PracticeWordBase> query = new OptData<PracticeWordBase>( this.getActivity());

		query.readDataf(new QueryData<PracticeWordBase>() {

			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				// page is 1-based and size stays 15. A second foot pull after page 1 sends
				// page=2&size=15.
				String param ="?paper_id="+paper_id+"&type="+"1"+"&section="+section+"&sub_type="+sub_type+"&page="+start+"&size="+end;
				String url = "https://service.example/api/v1"+"/exercise/allepDetails";
				String result = httpNetRequest.connect(url,param,uid);

				return result;
			}

			@Override
			public void showData(PracticeWordBase ret) {

				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next foot pull
				// asks for the same page again.
				size = 0;
				if (ret != null && ret.isok()) {

					if(ret.getData()!=null&&ret.getData().size()>0){

						size = ret.getData().size();

						// A new adapter is made when the list is empty: on the first load or right
						// after a head refresh. Later pages append to the same list.
						if(practice.size()==0){

							practice.addAll(ret.getData());

							adapter = new PraWordListAdapter(practice, getActivity(),1);

							mListView.setAdapter(adapter);
						}else{
							practice.addAll(ret.getData());
							adapter.notifyDataSetChanged();

						}

					}else{
						// size 0 makes the next foot pull repeat the current page.
						size=0;
						// During a pull, no rows only gives a toast. On the first load, the
						// placeholder replaces the list.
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

		}, PracticeWordBase.class);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// Page advances only when the previous reply returned rows.
		if(size!=0){
			start++ ;
			end = 15;
		}

		// Must be set before setData so the handler ends the foot spinner.
		status =1;

		setData();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		start = 1;
		end = 15;

		status =0;
		// Clearing first makes showData rebuild the adapter for page 1. The list view is told at
		// once, as it must be of every change to its rows.
		practice.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		setData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Label must match onPageEnd in onPause so the calls pair up.
		StatService.onPageStart(getActivity(), page);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), page);
	}
}
