/*
 * Fragment that only inflates fragment_fourth and returns it; false keeps the inflater from
 * attaching it to the container, since the fragment manager adds the returned view.
 */
package com.solmenix.fantasy.psl.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmenix.fantasy.psl.R;

public class FourthFragment extends Fragment {


    RecyclerView recyclerView;


    public FourthFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        return inflater.inflate(R.layout.fragment_fourth, container, false);
    }


}
