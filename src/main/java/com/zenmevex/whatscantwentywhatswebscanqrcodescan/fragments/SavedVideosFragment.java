package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_VideoGridRecycerAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;

import java.io.File;

/**
 * Grid of the videos saved into statussaver/Videos/, with the saved images' selection menu.
 */
public class SavedVideosFragment extends SavedImagesFragment {

    WSCANAPPS_VideoGridRecycerAdapter videoAdapter;

    public SavedVideosFragment() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    }

    public static SavedVideosFragment newInstance(int position) {
        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle args = new Bundle();
        args.putInt(RecentImagesFragment.TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nitheryamsoft_fragment_saved_video, container, false);
        fetchSavedFiles();
        recyclerView = view.findViewById(R.id.videoGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        videoAdapter = new WSCANAPPS_VideoGridRecycerAdapter(getActivity(), fileModelArrayList, Constants.SAVED_VIDEO);
        videoAdapter.setClickListener(new WSCANAPPS_VideoGridRecycerAdapter.ClickListener() {
            @Override
            public void itemClicked(View v, int position) {
                showSelectionMenu(true);
            }
        });
        recyclerView.setAdapter(videoAdapter);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_close) {
            showSelectionMenu(false);
            videoAdapter.hideAllCheckbox();
        } else if (id == R.id.action_select_all) {
            videoAdapter.selectAllImages();
        } else if (id == R.id.action_delete) {
            videoAdapter.deleteFiles();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
