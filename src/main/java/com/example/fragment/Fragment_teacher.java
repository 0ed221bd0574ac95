/*
 * Lists teacher names from the teacher_names array. A tap opens PagerActivity's teacher pages for
 * the id at the same position in teacher_ids.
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
 * 名师: the teachers. A tap opens the introduction, courses and handouts of that teacher.
 */
public class Fragment_teacher extends Fragment implements AdapterView.OnItemClickListener {
    private String[] names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field so that onItemClick can pass the tapped name on as the page title.
        names = getResources().getStringArray(R.array.teacher_names);
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_list, names));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // teacher_ids is read on each tap and indexed by row position, so it needs an entry for
        // every name. Type 0 is passed, but the teacher pages ignore it.
        PagerActivity.start(getActivity(), PagerActivity.SET_TEACHER, 0,
                getResources().getIntArray(R.array.teacher_ids)[position], names[position]);
    }
}
