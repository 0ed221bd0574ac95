package com.example.fragment;

import android.annotation.SuppressLint;

/**
 * The ACT English practice words of one paper: the ACT word list with the English section code
 * and page name.
 */
@SuppressLint("ValidFragment")
public class Pra_act_en_WordFragment extends Pra_act_read_WordFragment {

    {
        section = "01";
        page = "基础训练-ACT-英语-单词";
    }

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Pra_act_en_WordFragment() {
    }

    public Pra_act_en_WordFragment(int paper_id) {
        super(paper_id);
    }
}
