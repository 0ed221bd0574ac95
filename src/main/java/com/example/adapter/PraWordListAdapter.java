/*
 * Lists PraWord items, each row showing the item's content text, with rows built and reused by
 * BaseListAdapter.
 */
package com.example.adapter;

import android.content.Context;

import com.example.bean.PraWord;

import java.util.List;

public class PraWordListAdapter extends BaseListAdapter<PraWord> {
    public PraWordListAdapter(List<PraWord> list, Context context, int type) {
        super(list, context);
    }

    @Override
    protected String getText(PraWord item) {
        return item.getContent();
    }
}
