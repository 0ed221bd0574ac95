/*
 * Lists TiKu_Content items, each row showing the item's content text, with row building, reuse and
 * ids taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.TiKu_Content;

import java.util.List;

public class TiKu_sat_readListAdapter extends BaseListAdapter<TiKu_Content> {
    public TiKu_sat_readListAdapter(List<TiKu_Content> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(TiKu_Content item) {
        return item.getContent();
    }
}
