/*
 * Lists PraTran items, each row showing the item's content text, with row building, reuse and ids
 * taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.PraTran;

import java.util.List;

public class PraTranListAdapter extends BaseListAdapter<PraTran> {
    public PraTranListAdapter(List<PraTran> list, Context context, int type, String title) {
        super(list, context);
    }

    @Override
    protected String getText(PraTran item) {
        return item.getContent();
    }
}
