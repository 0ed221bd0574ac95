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
 * Lint is silenced because the paper id and title come in through this constructor, which keeps
 * them in the fragment arguments so that a fragment the system recreates has them.
 */
@SuppressLint("ValidFragment")
public class Tiku_act_sci_fragment extends BaseFragment2 implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private View mView;
	private String uid;
	//视图
	private ListView mListView;
	private LinearLayout linear;
	//布局
    private AbPullToRefreshView abPullToRefreshView;
	//适配器
	private TiKu_sat_readListAdapter adapter;
	//数据
	private List<TiKu_Content> tikus_read = new ArrayList<TiKu_Content>();
	/**
	 * Sent as question_type in every request. Only this value and the layout ids differ from the
	 * reading list.
	 */
	private int question_type = 5;
	/**
	 * start is the 1-based page number sent as page. end is sent as size and is always 15.
	 */
	private int start = 1;
	private int end = 15;
	private int size = 0;
	private int paper_id;
	private String title;
	//状态
	private int status =3;//0--刷新 1--加载 3--正常
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(status == 1){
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
	public Tiku_act_sci_fragment() {
	}

	public Tiku_act_sci_fragment(int paper_id,String title) {
		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		args.putString("title", title);
		setArguments(args);
	}
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//第一次加载初始化视图
		if (mView == null) {
			mView = inflater.inflate(R.layout.tiku_act_sci_fragment, container,
					false);
			initView();
			initlistener();
		} else {
			//不是第一次加载就把mview从父控件移除出来
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			// The reused view must leave its old parent first, because a View can have only one
			// parent.
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
		}
		return mView;
	}

	private void initView() {
		paper_id = getArguments().getInt("paper_id");
		title = getArguments().getString("title");
		UserInfoYY userInfo = SharedPreferencesUtil.readUserInfo(context);
		if(userInfo != null){
			uid = String.valueOf(userInfo.getUid());
		}else{
			// With no saved user info, requests go out with uid "1".
			uid = "1";
		}
		// 拿到listview组件
		mListView = (ListView) mView.findViewById(R.id.listview_sci);
		linear = (LinearLayout) mView.findViewById(R.id.none5);
		abPullToRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.abPullToRefreshView);
		setData();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position maps straight into tikus_read, the list backing the adapter.
				TiKu_Content tiku_post = tikus_read.get(position);
				System.out.println("题目集合的下标"+ position);
				Intent intent = new Intent();
				intent.putExtra("title", title);
				intent.putExtra("id", tiku_post.getId());//真题ID
				intent.putExtra("paper_type", 1);//真题 --- 分类
				intent.putExtra("answer", tiku_post.getAnswer());//答案
				intent.setAction("com.example.tikudetail");
				startActivity(intent);
			}
		});
	}

	private void initlistener() {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
	}

	//设置获取数据
	public void setData() {
		showProgressBar();//显示进度条
		new OptData<TiKU_Content_Base>(getActivity()).readDataf(new QueryData<TiKU_Content_Base>() {

			@Override
			public String callData() {
				//执行访问网络
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				System.out.println("科学https://api.tiku.example/api/v1/questionBank/allproblems/?question_type=0&paper_type=0&page="+start+"&size="+end);
				return httpNetRequest.connect("https://api.tiku.example/api/v1/questionBank/allproblems/",  "?question_type="+question_type+"&type=1&paper_id="+paper_id+"&page="+start+"&size="+end, uid);
			}

			@Override
			public void showData(TiKU_Content_Base tikubase) {
				hideProgressBar();
				// Stays 0 unless a page comes back, so after a failed request the next pull asks for
				// the same page again.
				size = 0;
				if (tikubase != null && tikubase.isok()) {
						// 如果有数据
						if (tikubase.getData() != null &&tikubase.getData().size() > 0) {
							size = tikubase.getData().size();
							// An empty list (first load or just refreshed) binds a new adapter.
							// Otherwise new items are appended and the adapter is notified.
							if (tikus_read.size() == 0) {
								// 添加数据
								tikus_read.addAll(tikubase.getData());
								adapter = new TiKu_sat_readListAdapter(tikus_read,getActivity());
								// 设置数据
								mListView.setAdapter(adapter);
							} else {
								// 添加数据到adapter
								tikus_read.addAll(tikubase.getData());
								adapter.notifyDataSetChanged();
							}
						} else {
							size = 0;
							// On the initial load an empty page hides the list. During a pull it
							// only shows a toast and keeps the items.
							if (status !=0 && status !=1) {
								linear.setVisibility(View.VISIBLE);
								abPullToRefreshView.setVisibility(View.GONE);
							}else{
								ShowUtil.showToast(getActivity(), "没有更多数据了");
							}
						}
					}
				// Lets the handler close the header or footer indicator according to status, after
				// failed requests too.
				handler.sendEmptyMessage(0);
			}
		}, TiKU_Content_Base.class);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		//判断是否有数据 数据不为空 ---》page + 1
		if (size != 0) {
			start ++;//没有数据时没必要进行累增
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
		// Clearing first routes the reply to the branch that creates a fresh adapter. The list view
		// is told at once, as it must be of every change to its rows.
		tikus_read.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
	}

	public void onResume() {
		super.onResume();
		// Must use the same name as onPageEnd for the analytics to pair them.
		StatService.onPageStart(getActivity(),  "真题解析-ACT-科学");
	};
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "真题解析-ACT-科学");
	};
}
