/*
 * Hosts a four-tab bottom bar that swaps fragments inside the R.id.content container. initView
 * wires the views, marks the mTiKu tab as selected and adds Fragment_tiku. onClick then restyles
 * the tapped tab through changeColor and changeImage. In one FragmentTransaction it hides every
 * fragment created so far and shows the tapped one, creating and adding that fragment on first
 * use. Fragment instances are kept in fields and reused on later taps. Back presses use exitTime
 * to require a second press within two seconds before ActivityManager.exitAll is called, and
 * onResume and onPause report the page to StatService.
 */
package com.example.cbapp;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.example.estewardslib.base.BaseActivity;
import com.example.fragment.Fragment_mine;
import com.example.fragment.Fragment_practice;
import com.example.fragment.Fragment_teacher;
import com.example.fragment.Fragment_tiku;
import com.example.util.ActivityManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView; onClick begins each tab switch's transaction on it.
     */
    private FragmentManager fm;
    /**
     * Each fragment field stays null until its tab is first opened, except Fragment_tiku, which
     * initView creates. hidefragment and onClick use null to tell a fragment that was never added
     * from one that is added and hidden.
     */
    private Fragment_tiku mFragment_tiku;
    private Fragment_practice mFragment_practice;
    private Fragment_mine mFragment_mine;
    private Fragment_teacher mFragment_teacher;
    /**
     * Each tab has an _s and an _n image, and changeImage makes the _s image visible only for the
     * selected tab and the _n image visible for the other three.
     */
    private ImageView mIvTiKu_n, mIvTiKu_s, mIvPractice_n, mIvPractice_s, mIvTeacher_n, mIvTeacher_s, mIvMine_n, mIvMine_s;
    private LinearLayout mTiKu, mPractice, mMine, mTeacher;
    private TextView mTvTiku, mTvPractice, mTvMine, mTvTeacher;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected void initView() {
        mTiKu = (LinearLayout) findViewById(R.id.tiku_linear);//题库
        mPractice = (LinearLayout) findViewById(R.id.piactice_linear);//练习
        mTeacher = (LinearLayout) findViewById(R.id.teacher_linear);//老师
        mMine = (LinearLayout) findViewById(R.id.mine_linear);//我的
        mIvTiKu_n = (ImageView) findViewById(R.id.tn);
        mIvTiKu_s = (ImageView) findViewById(R.id.ts);
        mIvPractice_n = (ImageView) findViewById(R.id.ln);
        mIvPractice_s = (ImageView) findViewById(R.id.ls);
        mIvTeacher_n = (ImageView) findViewById(R.id.mn);
        mIvTeacher_s = (ImageView) findViewById(R.id.ms);
        mIvMine_n = (ImageView) findViewById(R.id.pn);
        mIvMine_s = (ImageView) findViewById(R.id.ps);
        mTvTiku = (TextView) findViewById(R.id.tv_tiku);
        mTvPractice = (TextView) findViewById(R.id.tv_piactice);
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        mTvMine = (TextView) findViewById(R.id.tv_mine);
        // Selection styling is set here so the bar matches the fragment shown at launch.
        changeColor(mTvTiku);
        changeImage(mIvTiKu_s, mIvTiKu_n);
        fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFragment_tiku = new Fragment_tiku();
        // The first fragment is added directly, without hidefragment, because no other fragment
        // exists yet.
        ft.add(R.id.content, mFragment_tiku);
        ft.commit();
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);//百度统计
    }

    /**
     * Hides each fragment already created, including the one about to be shown. onClick then calls
     * show on the same transaction, so after commit only the tapped tab's fragment is visible.
     * Null fields are skipped because those fragments were never added.
     */
    public void hidefragment(FragmentTransaction transaction) {
        if (mFragment_tiku != null) {
            transaction.hide(mFragment_tiku);
        }
        if (mFragment_practice != null) {
            transaction.hide(mFragment_practice);
        }
        if (mFragment_mine != null) {
            transaction.hide(mFragment_mine);
        }
        if (mFragment_teacher != null) {
            transaction.hide(mFragment_teacher);
        }
    }

    @Override
    protected int getLayoutId() {
        // Registers this activity with ActivityManager as part of supplying the layout, alongside
        // the other activities passed to ActivityManager.add.
        ActivityManager.getInstance().add(this);
        return R.layout.activity_main;
    }

    @Override
    protected void setListener() {
        mTiKu.setOnClickListener(this);
        mPractice.setOnClickListener(this);
        mTeacher.setOnClickListener(this);
        mMine.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // For example, a press at time t shows the hint and stores t. A second press at t+1500
        // gives 1500, which is not above 2000, so exitAll is called. A press at t+2500 instead
        // shows the hint again and restarts the two-second window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出", 1000).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getInstance().exitAll();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case hides, shows or adds, and commits on this single transaction, so the tab
        // switch takes effect as one step.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tiku_linear://题库
                changeColor(mTvTiku);
                changeImage(mIvTiKu_s, mIvTiKu_n);
                hidefragment(transaction);
                if (mFragment_tiku != null) {
                    transaction.show(mFragment_tiku);
                } else {
                    // On the first visit to this tab the fragment is created and added, and later
                    // visits reuse it through show.
                    mFragment_tiku = new Fragment_tiku();
                    transaction.add(R.id.content, mFragment_tiku);
                }
                transaction.commit();
                break;
            case R.id.piactice_linear://练习
                changeColor(mTvPractice);
                changeImage(mIvPractice_s, mIvPractice_n);
                hidefragment(transaction);
                if (mFragment_practice != null) {
                    transaction.show(mFragment_practice);
                } else {
                    mFragment_practice = new Fragment_practice();
                    transaction.add(R.id.content, mFragment_practice);
                }
                transaction.commit();
                break;
            case R.id.teacher_linear:
                changeColor(mTvTeacher);
                changeImage(mIvTeacher_s, mIvTeacher_n);
                hidefragment(transaction);
                if (mFragment_teacher != null) {
                    transaction.show(mFragment_teacher);
                } else {
                    mFragment_teacher = new Fragment_teacher();
                    transaction.add(R.id.content, mFragment_teacher);
                }
                transaction.commit();
                break;
            case R.id.mine_linear://我的
                changeColor(mTvMine);
                changeImage(mIvMine_s, mIvMine_n);
                hidefragment(transaction);
                if (mFragment_mine != null) {
                    transaction.show(mFragment_mine);
                } else {
                    mFragment_mine = new Fragment_mine();
                    transaction.add(R.id.content, mFragment_mine);
                }
                transaction.commit();
                break;
        }
    }

    /**
     * Resets all four labels to grey #999999, then colours only tv #29b1e5. Passing any one of the
     * four labels therefore leaves exactly one highlighted.
     */
    private void changeColor(TextView tv) {
        mTvTiku.setTextColor(Color.parseColor("#999999"));
        mTvPractice.setTextColor(Color.parseColor("#999999"));
        mTvTeacher.setTextColor(Color.parseColor("#999999"));
        mTvMine.setTextColor(Color.parseColor("#999999"));
        tv.setTextColor(Color.parseColor("#29b1e5"));
    }

    /**
     * iv_s and iv_n must be the _s and _n images of the same tab. All eight images are first reset
     * to the unselected state, then iv_s is shown and iv_n hidden.
     */
    private void changeImage(ImageView iv_s, ImageView iv_n) {
        mIvTiKu_s.setVisibility(View.GONE);
        mIvPractice_s.setVisibility(View.GONE);
        mIvTeacher_s.setVisibility(View.GONE);
        mIvMine_s.setVisibility(View.GONE);
        mIvTiKu_n.setVisibility(View.VISIBLE);
        mIvPractice_n.setVisibility(View.VISIBLE);
        mIvTeacher_n.setVisibility(View.VISIBLE);
        mIvMine_n.setVisibility(View.VISIBLE);
        iv_s.setVisibility(View.VISIBLE);
        iv_n.setVisibility(View.GONE);
    }

    //百度统计
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as the onPageEnd call in onPause.
        StatService.onPageStart(this, "主界面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "主界面");
    }
}
