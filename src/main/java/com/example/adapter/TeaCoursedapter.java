/*
 * Lists Tea_Course items, each row showing the item's content text, with rows built and reused by
 * BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.Tea_Course;

import java.util.List;

public class TeaCoursedapter extends BaseListAdapter<Tea_Course> {
    public TeaCoursedapter(List<Tea_Course> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(Tea_Course item) {
        return item.getContent();
    }
}
