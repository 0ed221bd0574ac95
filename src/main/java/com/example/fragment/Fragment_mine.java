/*
 * Builds the 我的 screen from fragment_mine and routes its two entries: one opens PagerActivity with
 * the collection set, and the other opens OpinionActivity.
 */
package com.example.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cbapp.OpinionActivity;
import com.example.cbapp.PagerActivity;
import com.example.cbapp.R;

/**
 * 我的: the SAT collection and the feedback screen.
 */
public class Fragment_mine extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        view.findViewById(R.id.collect_mine).setOnClickListener(this);
        view.findViewById(R.id.opinion_mine).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the two registered ones matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.collect_mine://我的收藏
                // Type and id are passed as 0, since PagerActivity builds the collection pages
                // from the set alone.
                PagerActivity.start(getActivity(), PagerActivity.SET_COLLECT, 0, 0, "我的收藏");
                break;
            case R.id.opinion_mine://意见反馈
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
        }
    }
}
