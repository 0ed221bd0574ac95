/*
 * Hosts a tab header above a ViewPager whose pages come from a FragmentAdapter on the activity's
 * support fragment manager; its list holds one word fragment built from the paper_id argument.
 * Tapping a tab's layout selects a page, and selecting a page recolours the tab texts and records
 * currentIndex. While the pager scrolls, the tab line's left margin follows the scroll offset in
 * steps of half the screen width; initTabLineWidth reads that width from the display and also
 * sizes the line to it.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.FragmentAdapter;
import com.example.cbapp.R;
import com.example.estewardslib.base.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

//英语
@SuppressLint("ValidFragment")
public class Pra_act_enFragment extends BaseFragment2 implements
		View.OnClickListener {

	private View mView;
	private ViewPager mViewPager;
	private List<Fragment> mFragmentList;
	private FragmentAdapter mFragmentAdapter;
	private ImageView mTabLineIv;
	private LinearLayout mWordLinear;
	private LinearLayout mSenLinear;
	private TextView mTvWord;
	private TextView mTvSen;
	/**
	 * Last selected page; onPageScrolled compares it with position to tell whether the line moves
	 * right or left.
	 */
	private int currentIndex;
	/**
	 * Display width in pixels, read by initTabLineWidth; the tab line is half of it wide and moves
	 * in half-width steps.
	 */
	private int screenWidth;
	private int paper_id;
	private String title;
	private Pra_act_en_WordFragment mWordFragment;
    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Pra_act_enFragment()
    {
    }
    public Pra_act_enFragment(int paper_id,String title)
    {
    	Bundle args = new Bundle();
    	// initView reads paper_id and title back from these arguments.
    	args.putInt("paper_id", paper_id);
    	args.putString("title", title);
    	setArguments(args);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflates a new view and builds a new pager adapter on every call; with a null root,
			// the layout's own root layout parameters are not applied.
			mView = inflater.inflate(R.layout.pra_act_en_fragment, null);
			initView();
			initlistener();		
		return mView;
	}

	private void initView()
	{
		paper_id = getArguments().getInt("paper_id");
		title = getArguments().getString("title");
		mTvWord = (TextView) mView.findViewById(R.id.tv_act);
		mTvSen = (TextView) mView.findViewById(R.id.tv_act2);
		mWordLinear = (LinearLayout) mView.findViewById(R.id.linear_act);
		mSenLinear = (LinearLayout) mView.findViewById(R.id.linear_act2);
		mTabLineIv = (ImageView) mView
				.findViewById(R.id.id_tab_act);

		mViewPager = (ViewPager) mView.findViewById(R.id.pra_act_en_vp);
		mFragmentList = new ArrayList<Fragment>();
		mWordFragment = new Pra_act_en_WordFragment(paper_id);
		mFragmentList.add(mWordFragment);
		mFragmentAdapter = new FragmentAdapter(getActivity()
				.getSupportFragmentManager(), mFragmentList);
		// Set once the view is up: a pager that gets the state the system saved would otherwise
		// start its fragment transaction inside the one that shows this fragment.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setAdapter(mFragmentAdapter);
				mViewPager.setCurrentItem(0);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
				// The cast needs the tab line's parent in the layout to be a RelativeLayout, or a
				// ClassCastException is thrown.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
						.getLayoutParams();
				Log.e("offset:", offset + "");
				// On a 1080-pixel screen, swiping from page 0 with offset 0.5 gives 0.5 × 540 + 0
				// = 270; going back from page 1 at offset 0.5 gives -0.5 × 540 + 540 = 270, the
				// same point.
				if (currentIndex == 0 && position == 0)// 0->1
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				}
				else if (currentIndex == 1 && position == 0) // 1->0
				{
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				} 
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Both tabs are greyed first, so only the selected one ends up blue.
				resetTextView();
				switch (position) {
				case 0:
					mTvWord.setTextColor(Color.parseColor("#29b1e5"));
					break;
				case 1:
					mTvSen.setTextColor(Color.parseColor("#29b1e5"));
					break;
				}
				currentIndex = position;
			}
		});
		
		initTabLineWidth();
	}
	
	private void resetTextView()
	{
		mTvWord.setTextColor(Color.parseColor("#999999"));
		mTvSen.setTextColor(Color.parseColor("#999999"));
	}

	private void initlistener() {
		mWordLinear.setOnClickListener(this);
		mSenLinear.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab layout's click selects its page; onPageSelected then recolours the texts.
		case R.id.linear_act:

			mViewPager.setCurrentItem(0);
			break;
		case R.id.linear_act2:

			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		// For example, a 1080-pixel width gives a 540-pixel line, one tab wide.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
