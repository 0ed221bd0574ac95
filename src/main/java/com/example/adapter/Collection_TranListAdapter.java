/*
 * Lists PraTran items, each row showing the item's content text, with row building, reuse and ids
 * taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.PraTran;

import java.util.List;

public class Collection_TranListAdapter extends BaseListAdapter<PraTran> {
    public Collection_TranListAdapter(List<PraTran> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(PraTran item) {
        return item.getContent();
    }
}
