package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_CaptionDetailAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the captions of category pos, which the launcher sets before starting this screen.
 */
public class WSCANAPPS_CaptionDetailActivity extends AppCompatActivity {

    public static int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nitheryamsoft_activity_caption_detail);

        // One string array of captions for each category, in the order of caption_categories.
        List<List<String>> captions = new ArrayList<>();
        TypedArray lists = getResources().obtainTypedArray(R.array.caption_lists);
        for (int i = 0; i < lists.length(); i++) {
            captions.add(Arrays.asList(getResources().getStringArray(lists.getResourceId(i, 0))));
        }
        lists.recycle();

        RecyclerView recyclerView = findViewById(R.id.captionRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WSCANAPPS_CaptionDetailAdapter(captions, this));
    }
}
