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

/**
 * Translation practice list for one paper, loaded 15 rows per request. A head pull reloads from
 * page 1 and a foot pull appends the next page.
 */
@SuppressLint("ValidFragment")
public class Pra_act_read_TranFragment  extends BaseFragment2 implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener { 

	private View mView;

	private LinearLayout linear;

	private ListView mListView;
	private PraTranListAdapter adapter;
	private List<PraTran> practice = new ArrayList<PraTran>();
	int tag = 0;
	private int paper_id;
	private String title;
	private String section="00";
	private String sub_type="02";
	private int start = 1;
	private int end = 15;
	private int size = 0;
	private String uid;

	// 0: header refresh, 1: footer load, otherwise first load
	private int status =3;
	private AbPullToRefreshView abPullToRefreshView;
	/**
	 * Ends the spinner for the pull recorded in status. A first load (status 3) ends neither.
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
	public Pra_act_read_TranFragment() {
	}

	/**
	 * paper_id and title come through this constructor, which keeps them in the fragment
	 * arguments, so that a fragment the system recreates has them. Hence the ValidFragment
	 * suppression.
	 */
	public Pra_act_read_TranFragment(int paper_id, String title) {

		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		args.putString("title", title);
		setArguments(args);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and reused. It is removed from its previous parent first,
		// since a view that already has a parent cannot be added to another.
		if (mView != null) {
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
		} else {

			mView = inflater.inflate(R.layout.pra_sat_read_tranfragment,
					container, false);
			// abPullToRefreshView is looked up in initView, so initView must run before
			// initlistener.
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

		linear = (LinearLayout) mView.findViewById(R.id.none11);

		mListView = (ListView) mView.findViewById(R.id.listview_tran);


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

		OptData<PracticeTranBase> query = new OptData<PracticeTranBase>( this.getActivity());

		query.readDataf(new QueryData<PracticeTranBase>() {

			@Override
			public String callData() {
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				System.out.println("ACT练习译文列表"+"https://service.example/api/v1"+"/exercise/allepDetails?paper_id="+paper_id+"&section="+"03"+"&sub_type="+"02"+"&page="+start+"&size="+end);
				// The page counter is sent as page, with size fixed at 15. The third page sends
				// page=3&size=15.
				String param ="?paper_id="+paper_id+"&type="+"1"+"&section="+section+"&sub_type="+sub_type+"&page="+start+"&size="+end;
				String url = "https://service.example/api/v1"+"/exercise/allepDetails";
				String result = httpNetRequest.connect(url,param,uid);

				return result;
			}

			@Override
			public void showData(PracticeTranBase ret) {

				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next foot pull
				// asks for the same page again.
				size = 0;
				if (ret != null && ret.isok()) {

					if(ret.getData()!=null&&ret.getData().size()>0){

						size = ret.getData().size();

						// An empty list means page 1, so a new adapter is created. Otherwise rows
						// are appended and the existing adapter is notified.
						if(practice.size()==0){

							practice.addAll(ret.getData());

							adapter = new PraTranListAdapter(practice, getActivity(),1,title);

							mListView.setAdapter(adapter);
						}else{
							practice.addAll(ret.getData());
							adapter.notifyDataSetChanged();

						}

					}else{
						// Resetting size keeps the next foot pull on the same page.
						size=0;
						// An empty reply to a pull gives a toast. An empty first load hides the
						// list and shows the placeholder.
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

		}, PracticeTranBase.class);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// Moves to the next page only after a reply that had rows.
		if(size!=0){
			start++ ;
			end = 15;
		}

		// Set before the request so the handler closes the foot spinner.
		status =1;

		setData();

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		start = 1;
		end = 15;

		status =0;
		// Cleared before fetching so showData treats the reply as page 1 and rebuilds the adapter.
		// The list view is told at once, as it must be of every change to its rows.
		practice.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		setData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same label.
		StatService.onPageStart(getActivity(), "基础训练-ACT-阅读-译文");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "基础训练-ACT-阅读-译文");
	}
}
