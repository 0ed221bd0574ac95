package com.example.fragment;

import com.example.cbapp.PagerActivity;

/**
 * 练习: the same papers as the question bank. A tap opens the practice pages of that paper.
 */
public class Fragment_practice extends Fragment_tiku {
    public Fragment_practice() {
        set = PagerActivity.SET_PRACTICE;
    }
}
