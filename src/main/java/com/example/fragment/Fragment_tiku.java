/*
 * Lists paper titles, and a tap opens PagerActivity with this fragment's set and the tapped
 * paper's type and id. Three arrays, paper_titles, paper_types and paper_ids, are read in parallel
 * by row position, so row 2 takes entry 2 of each. A subclass that changes set in its constructor
 * opens a different set of pages from the same rows.
 */
package com.example.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.cbapp.PagerActivity;
import com.example.cbapp.R;

/**
 * 题库: the SAT and ACT papers. A tap opens the question bank pages of that paper.
 */
public class Fragment_tiku extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The set of pages PagerActivity shows for the chosen paper.
     */
    protected String set = PagerActivity.SET_TIKU;
    /**
     * Kept in a field so that onItemClick can pass the tapped title on to PagerActivity.
     */
    private String[] titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        titles = getResources().getStringArray(R.array.paper_titles);
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_list, titles));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A paper_types entry of 0 opens the SAT pages and any other value opens the ACT pages.
        // All three arrays need an entry for each row.
        PagerActivity.start(getActivity(), set, getResources().getIntArray(R.array.paper_types)[position],
                getResources().getIntArray(R.array.paper_ids)[position], titles[position]);
    }
}
