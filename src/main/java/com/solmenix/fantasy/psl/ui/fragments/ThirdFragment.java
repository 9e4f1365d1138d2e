/*
 * Inflates the fragment_third layout and returns it, with no data loading or view binding here.
 */
package com.solmenix.fantasy.psl.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmenix.fantasy.psl.R;

public class ThirdFragment extends Fragment {

    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_third, container, false);
        return v;
    }



}
