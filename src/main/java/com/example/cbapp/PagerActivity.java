/*
 * Builds a tabbed pager from the set, type, id and title extras that start puts on the intent.
 * initView chooses one list of pages by set and paper type and adds each page through addPage,
 * which creates the page's label and stores its fragment under the same index. That shared index
 * is how a label click and a page swipe find each other. selectLabel recolours the labels, first
 * for page 0 and then on each page change. The adapter is attached last, in a posted runnable,
 * once every page is in mFragmentList.
 */
package com.example.cbapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.FragmentAdapter;
import com.example.estewardslib.base.BaseActivity;
import com.example.fragment.Collection_SAT_SenFragment;
import com.example.fragment.Collection_SAT_TiKuFragment;
import com.example.fragment.Collection_SAT_TranFragment;
import com.example.fragment.Pra_act_Sci_TranFragment;
import com.example.fragment.Pra_act_Sci_WordFragment;
import com.example.fragment.Pra_act_enFragment;
import com.example.fragment.Pra_act_read_SenFragment;
import com.example.fragment.Pra_act_read_TranFragment;
import com.example.fragment.Pra_act_read_WordFragment;
import com.example.fragment.Pra_sat_read_WordFragment;
import com.example.fragment.Tea_Coursesfragment;
import com.example.fragment.Tea_Handoutfragment;
import com.example.fragment.Tea_Introducefragment;
import com.example.fragment.Tiku_act_composition_fragment;
import com.example.fragment.Tiku_act_en_fragment;
import com.example.fragment.Tiku_act_meth_fragment;
import com.example.fragment.Tiku_act_read_fragment;
import com.example.fragment.Tiku_act_sci_fragment;
import com.example.fragment.Tiku_sat_composition_fragment;
import com.example.fragment.Tiku_sat_grammar_fragment;
import com.example.fragment.Tiku_sat_meth_fragment;
import com.example.fragment.Tiku_sat_read_fragment;
import com.example.util.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages a tab leads to: the question bank or practice of one SAT (type 0) or ACT
 * (type 1) paper, one teacher, or the SAT collection. Each page has a label that selects it, blue
 * while its page is shown.
 */
public class PagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the values of the "set" extra. Any other value, including a missing extra, opens
     * the collection pages.
     */
    public static final String SET_TIKU = "tiku";
    public static final String SET_PRACTICE = "practice";
    public static final String SET_TEACHER = "teacher";
    public static final String SET_COLLECT = "collect";

    private ViewPager mViewPager;
    private LinearLayout mLabels;
    /**
     * The page fragments in label order: index i here pairs with child i of mLabels and with the
     * tag on that label.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Puts the four extras that initView reads. A type of 0 means SAT and any other value means
     * ACT; the teacher and collection pages do not look at type.
     */
    public static void start(Context context, String set, int type, int id, String title) {
        Intent intent = new Intent(context, PagerActivity.class);
        intent.putExtra("set", set);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Registered here because BaseActivity calls getLayoutId first in onCreate.
        ActivityManager.getInstance().add(this);
        return R.layout.activity_pager;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mLabels = (LinearLayout) findViewById(R.id.labels);
        String set = getIntent().getStringExtra("set");
        // A missing type extra reads as 0, so it opens the SAT version of the question bank or
        // practice pages.
        boolean sat = getIntent().getIntExtra("type", 0) == 0;
        int id = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        // The SAT test comes first, so the next branch with the same set catches every type that
        // is not 0.
        if (SET_TIKU.equals(set) && sat) {
            addPage("阅读", new Tiku_sat_read_fragment(id, title));
            addPage("语法", new Tiku_sat_grammar_fragment(id, title));
            addPage("数学", new Tiku_sat_meth_fragment(id, title));
            addPage("作文", new Tiku_sat_composition_fragment(id));
        } else if (SET_TIKU.equals(set)) {
            addPage("英语", new Tiku_act_en_fragment(id, title));
            addPage("数学", new Tiku_act_meth_fragment(id, title));
            addPage("阅读", new Tiku_act_read_fragment(id, title));
            addPage("科学", new Tiku_act_sci_fragment(id, title));
            addPage("作文", new Tiku_act_composition_fragment(id));
        } else if (SET_PRACTICE.equals(set) && sat) {
            // SAT practice has a single page, so the pager shows only one label.
            addPage("阅读-单词", new Pra_sat_read_WordFragment(id));
        } else if (SET_PRACTICE.equals(set)) {
            addPage("英语", new Pra_act_enFragment(id, title));
            addPage("阅读-单词", new Pra_act_read_WordFragment(id));
            addPage("阅读-长难句", new Pra_act_read_SenFragment(id, title));
            addPage("阅读-译文", new Pra_act_read_TranFragment(id, title));
            addPage("科学-单词", new Pra_act_Sci_WordFragment(id));
            addPage("科学-译文", new Pra_act_Sci_TranFragment(id, title));
        } else if (SET_TEACHER.equals(set)) {
            addPage("简介", new Tea_Introducefragment(id));
            addPage("课程", new Tea_Coursesfragment(id));
            addPage("讲义", new Tea_Handoutfragment(id));
        } else {
            // The collection pages are built without the id or the title.
            addPage("题库", new Collection_SAT_TiKuFragment());
            addPage("句子", new Collection_SAT_SenFragment());
            addPage("译文", new Collection_SAT_TranFragment());
        }
        // Colours label 0 right away, because onPageSelected does not fire for the page shown
        // first.
        selectLabel(0);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectLabel(position);
            }
        });
        // Set after the first layout: r7's ViewPager measures a page added during layout at once,
        // and a page with a pager of its own (Pra_act_enFragment) would then start its fragment
        // transaction inside this one's.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
            }
        });
    }

    private void addPage(String label, Fragment fragment) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_label, mLabels, false);
        tv.setText(label);
        // The tag is the index this fragment is about to take in mFragmentList, for example 2 for
        // the third page, and onClick turns it back into a page.
        tv.setTag(mFragmentList.size());
        tv.setOnClickListener(this);
        // The label is added before the fragment, and both lists grow by one on each call, so
        // their sizes stay equal.
        mLabels.addView(tv);
        mFragmentList.add(fragment);
    }

    private void selectLabel(int position) {
        // Paints every label grey except the one at position, which turns blue; a position past
        // the last label leaves all of them grey.
        for (int i = 0; i < mLabels.getChildCount(); i++) {
            ((TextView) mLabels.getChildAt(i)).setTextColor(Color.parseColor(i == position ? "#29b1e5" : "#999999"));
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed Integer that addPage stored, so the cast back holds for every
        // label.
        mViewPager.setCurrentItem((Integer) v.getTag());
    }
}
