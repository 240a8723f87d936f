package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_ImageGridRecycerAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_FileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the images saved into statussaver/Images/; a long press starts selecting, and the
 * selection can be deleted.
 */
public class SavedImagesFragment extends Fragment {

    File imageRoot;
    View view;
    RecyclerView recyclerView;
    ArrayList<WSCANAPPS_FileModel> fileModelArrayList;
    WSCANAPPS_ImageGridRecycerAdapter adapter;
    Menu menu;
    boolean isImageSelecting;

    public SavedImagesFragment() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    }

    public static SavedImagesFragment newInstance(int position) {
        SavedImagesFragment fragment = new SavedImagesFragment();
        Bundle args = new Bundle();
        args.putInt(RecentImagesFragment.TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nitheryamsoft_fragment_saved_images, container, false);
        fetchSavedFiles();
        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new WSCANAPPS_ImageGridRecycerAdapter(getActivity(), fileModelArrayList, Constants.SAVED_IMAGE);
        adapter.setClickListener(new WSCANAPPS_ImageGridRecycerAdapter.ClickListener() {
            @Override
            public void itemClicked(View v, int position) {
                showSelectionMenu(true);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    void fetchSavedFiles() {
        fileModelArrayList = new ArrayList<>();
        File[] listFile = imageRoot.listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
                fileModel.setImageFilePath(file.getAbsolutePath());
                fileModel.setImageFileName(file.getName());
                fileModelArrayList.add(fileModel);
            }
        }
    }

    void showSelectionMenu(boolean selecting) {
        isImageSelecting = selecting;
        menu.setGroupVisible(R.id.menuGroup1, selecting);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_saved_fragment, menu);
        this.menu = menu;
        menu.setGroupVisible(R.id.menuGroup1, isImageSelecting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_close) {
            showSelectionMenu(false);
            adapter.hideAllCheckbox();
        } else if (id == R.id.action_select_all) {
            adapter.selectAllImages();
        } else if (id == R.id.action_delete) {
            adapter.deleteFiles();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
