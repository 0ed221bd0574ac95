/*
 * Loads the essay question of one paper and shows its analysis, model essay and comment blocks,
 * each only when its text is non-empty. The paper id travels through the fragment arguments.
 * onCreateView inflates the layout and calls initView, which reads that id and the user id, finds
 * the views and starts the request at once. callData builds the request, and showData receives the
 * parsed reply. showData either picks one of seven combinations of the three texts, or shows the
 * empty-state layout in place of linear_show when the reply is not ok or all three are empty.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.bean.TiKu_CompositionBase;
import com.example.bean.UserInfoYY;
import com.example.cbapp.R;
import com.example.estewardslib.base.BaseFragment2;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;

/**
 * Lint is silenced because the paper id comes in through this constructor, which keeps it in the
 * arguments so that a fragment the system recreates has it.
 */
@SuppressLint("ValidFragment")
public class Tiku_sat_composition_fragment extends BaseFragment2 {
	private View mView;
	private String uid;
	//视图
	private LinearLayout linear,linear_dianpin,linear_fanwen,linear_fenxin;
	private LinearLayout linear_show;
	private TextView tv_dianpin,tv_fanwen,tv_fenxin;
	//布局
	private View v_fanwen,v_fenxin;
	
	//数据
	private TiKu_CompositionBase composition = new TiKu_CompositionBase();
	private int question_type = 3;
	private int paper_id ;
	
	/**
	 * The system recreates the fragment through this one, with the arguments the other one set.
	 */
	public Tiku_sat_composition_fragment() {
	}

	public Tiku_sat_composition_fragment(int paper_id) {
		Bundle args = new Bundle();
		args.putInt("paper_id", paper_id);
		setArguments(args);
	}
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Runs on every onCreateView call, so each time a new view is built and initView
			// requests the data again.
			mView = inflater.inflate(R.layout.tiku_act_composition_fragment, null);
			initView();
			initlistener();
		return mView;
	}

	private void initView() {
		// Read before the request is built, since callData puts it in the query.
		paper_id = getArguments().getInt("paper_id");
		UserInfoYY userInfo = SharedPreferencesUtil.readUserInfo(context);
		if(userInfo != null){
			uid = String.valueOf(userInfo.getUid());
		}else{
			// With no stored user, the request is sent as user id "1".
			uid = "1";
		}
		linear = (LinearLayout) mView.findViewById(R.id.none4);
		linear_show = (LinearLayout) mView.findViewById(R.id.linear_show);
		
		tv_fenxin = (TextView) mView.findViewById(R.id.fenxi);//分析
		tv_fanwen = (TextView) mView.findViewById(R.id.fanwen);//范文
		tv_dianpin = (TextView) mView.findViewById(R.id.dinpiang);//点评
		
		linear_fenxin = (LinearLayout) mView.findViewById(R.id.linear_fenxi);
		v_fenxin = mView.findViewById(R.id.view_fenxi);
		linear_fanwen = (LinearLayout) mView.findViewById(R.id.linear_fanwen2);
		v_fanwen = mView.findViewById(R.id.v_fanwen2);
		linear_dianpin = (LinearLayout) mView.findViewById(R.id.linear_dianpian2);
		
		showProgressBar();//显示进度条
		new OptData<TiKu_CompositionBase>(getActivity()).readDataf(new QueryData<TiKu_CompositionBase>() {

			@Override
			public String callData() {
				//执行访问网络
				HttpNetRequest httpNetRequest = new HttpNetRequest();
				// A single unpaged request with type=0, unlike the paged lists, since one essay
				// question holds the whole answer.
				String msg =httpNetRequest.connect("https://api.tiku.example/api/v1/questionBank/allproblems/", "?question_type="+question_type+"&type=0&paper_id="+paper_id, uid);
				return msg;
			}

			@Override
			public void showData(TiKu_CompositionBase tikubase) {
				hideProgressBar();
				// A null reply only hides the progress bar and leaves both the content and
				// empty-state layouts as the layout file sets them.
				if (tikubase != null) {
				//没有数据 或 数据连接失败
				if (tikubase.isok()) {
					//--有数据的判断 
					//--判断每个控件是否显示
					//1 有数据的判断
					if ((tikubase.getAnalyze() != null && !"".equals(tikubase.getAnalyze())) 
							|| (tikubase.getModel() != null && !tikubase.getModel().equals(""))
							|| (tikubase.getComment() != null && !tikubase.getComment().equals(""))) {
						//2显示每个控件 
						if (((tikubase.getAnalyze() != null && !tikubase.getAnalyze().equals(""))
								|| (tikubase.getModel() != null && !tikubase.getModel().equals("")))) {
							// By this point at least one of analysis or model essay has text. Each
							// level below narrows which of the three are present, so every leaf
							// sets all five views for exactly one combination.
							if  ((tikubase.getAnalyze() != null && !tikubase.getAnalyze().equals(""))
									|| (tikubase.getComment() != null && !tikubase.getComment().equals(""))) {
								// Reached false only when the model essay and comment are both
								// empty, so the analysis alone has text.
								if ((tikubase.getModel() != null && !tikubase.getModel().equals(""))
										|| (tikubase.getComment() != null && !tikubase.getComment().equals(""))) {
									// If the analysis is empty here, the two earlier checks force
									// both the model essay and the comment to have text.
									if ((tikubase.getAnalyze() != null && !tikubase.getAnalyze().equals(""))) {
										// With the analysis present but no model essay, the M-or-C
										// check above means the comment has text.
										if ((tikubase.getModel() != null && !tikubase.getModel().equals(""))) {
											// Each separator view is shown or hidden together with
											// the block above it. The comment block has no
											// separator.
											if ((tikubase.getComment() != null && !tikubase.getComment().equals(""))) {
												//分析，范文，点评
												linear_fenxin.setVisibility(View.VISIBLE);
												v_fenxin.setVisibility(View.VISIBLE);
												linear_fanwen.setVisibility(View.VISIBLE);
												v_fanwen.setVisibility(View.VISIBLE);
												linear_dianpin.setVisibility(View.VISIBLE);
												
												tv_fenxin.setText(tikubase.getAnalyze());
												tv_fanwen.setText(tikubase.getModel());
												tv_dianpin.setText(tikubase.getComment());
											}
											else{
												//分析，范文，
												linear_fenxin.setVisibility(View.VISIBLE);
												v_fenxin.setVisibility(View.VISIBLE);
												linear_fanwen.setVisibility(View.VISIBLE);
												v_fanwen.setVisibility(View.VISIBLE);
												// The empty comment block uses INVISIBLE, which
												// keeps its space in the layout, while the empty
												// analysis and model blocks use GONE, which frees
												// it.
												linear_dianpin.setVisibility(View.INVISIBLE);
												
												tv_fenxin.setText(tikubase.getAnalyze());
												tv_fanwen.setText(tikubase.getModel());
											}
										}else{
											//分析，点评，
											linear_fenxin.setVisibility(View.VISIBLE);
											v_fenxin.setVisibility(View.VISIBLE);
											linear_fanwen.setVisibility(View.GONE);
											v_fanwen.setVisibility(View.GONE);
											linear_dianpin.setVisibility(View.VISIBLE);
											
											tv_fenxin.setText(tikubase.getAnalyze());
											tv_dianpin.setText(tikubase.getComment());
										}
									}else{
										//范文，点评
										linear_fenxin.setVisibility(View.GONE);
										v_fenxin.setVisibility(View.GONE);
										linear_fanwen.setVisibility(View.VISIBLE);
										v_fanwen.setVisibility(View.VISIBLE);
										linear_dianpin.setVisibility(View.VISIBLE);
										
										tv_fanwen.setText(tikubase.getModel());
										tv_dianpin.setText(tikubase.getComment());
									}
								}
								else{
									//分析
									linear_fenxin.setVisibility(View.VISIBLE);
									v_fenxin.setVisibility(View.VISIBLE);
									linear_fanwen.setVisibility(View.GONE);
									v_fanwen.setVisibility(View.GONE);
									linear_dianpin.setVisibility(View.INVISIBLE);
									
									tv_fenxin.setText(tikubase.getAnalyze());
								}
							}
							else{
								//范文
								linear_fenxin.setVisibility(View.GONE);
								v_fenxin.setVisibility(View.GONE);
								linear_fanwen.setVisibility(View.VISIBLE);
								v_fanwen.setVisibility(View.VISIBLE);
								linear_dianpin.setVisibility(View.INVISIBLE);
								
								tv_fanwen.setText(tikubase.getModel());
							}
						}else{
							//点评
							linear_fenxin.setVisibility(View.GONE);
							v_fenxin.setVisibility(View.GONE);
							linear_fanwen.setVisibility(View.GONE);
							v_fanwen.setVisibility(View.GONE);
							linear_dianpin.setVisibility(View.VISIBLE);
							
							tv_dianpin.setText(tikubase.getComment());
						}
					}else{
						//没有数据
						linear.setVisibility(View.VISIBLE);
						linear_show.setVisibility(View.GONE);
					}
				}else{
					//没有数据
					linear.setVisibility(View.VISIBLE);
					linear_show.setVisibility(View.GONE);
				}
				}
			}
		}, TiKu_CompositionBase.class);
	}
	
	/**
	 * Nothing to register, since this screen has no list, pull or click handling.
	 */
	private void initlistener() {
	}

	public void onResume() {
		super.onResume();
		// Opens the stats page timer, which onPause closes under the same label.
		StatService.onPageStart(getActivity(), "真题解析-SAT-作文");
	};
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "真题解析-SAT-作文");
	};
}
