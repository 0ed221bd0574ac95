/*
 * Lists Collect_TiKu items, each row showing the item's content text, with row building, reuse and
 * ids taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.Collect_TiKu;

import java.util.List;

public class Collection_TiKuListAdapter extends BaseListAdapter<Collect_TiKu> {
    public Collection_TiKuListAdapter(List<Collect_TiKu> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(Collect_TiKu item) {
        return item.getContent();
    }
}
