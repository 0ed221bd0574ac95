/*
 * Lists Collect_Sen items, each row showing the item's content text, with row building, reuse and
 * ids taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.Collect_Sen;

import java.util.List;

public class Collection_SenListAdapter extends BaseListAdapter<Collect_Sen> {
    public Collection_SenListAdapter(List<Collect_Sen> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(Collect_Sen item) {
        return item.getContent();
    }
}
