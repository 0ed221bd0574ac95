/*
 * Lists Tea_Handout items, each row showing the item's content text, with rows built and reused by
 * BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.Tea_Handout;

import java.util.List;

public class TeaHandoutdapter extends BaseListAdapter<Tea_Handout> {
    public TeaHandoutdapter(List<Tea_Handout> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(Tea_Handout item) {
        return item.getContent();
    }
}
