/*
 * Lists PraSen items, each row showing the item's content text, with row building, reuse and ids
 * taken from BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.PraSen;

import java.util.List;

public class PraSenListAdapter2 extends BaseListAdapter<PraSen> {
    public PraSenListAdapter2(List<PraSen> list, Context context, int type, String title) {
        super(list, context);
    }

    @Override
    protected String getText(PraSen item) {
        return item.getContent();
    }
}
