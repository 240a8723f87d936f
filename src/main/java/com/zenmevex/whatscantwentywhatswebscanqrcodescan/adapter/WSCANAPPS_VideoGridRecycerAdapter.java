/*
 * Shows video files as square thumbnails in a RecyclerView, opens a player on tap, and runs a
 * selection mode whose checked flags live in the file model list, which is the caller's own list
 * object. A long press turns check boxes on for every row, checks the pressed item and reports it
 * to the ClickListener. The host then calls selectAllImages, setAsAllSelected or deleteFiles to
 * act on the selection, and resetAdapter or hideAllCheckbox to leave the mode. Most selection
 * changes replace the model at a position with a fresh one holding only the path and flag, then
 * redraw all rows.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_VideoPlayer;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_Video_Player;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.PrefKeys;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.WSCANAPPS_SmoothCheckBox;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_FileModel;

import java.io.File;
import java.util.ArrayList;

public class WSCANAPPS_VideoGridRecycerAdapter extends RecyclerView.Adapter<WSCANAPPS_VideoGridRecycerAdapter.ViewHolderImages> {

    /**
     * Must be an Activity: binding casts it to read the window size, and it also starts the
     * players and hosts the delete dialog.
     */
    public Context context;
    /**
     * Stored by reference, so removals and replacements here change the caller's list too;
     * getItemCount treats null as empty.
     */
    ArrayList<WSCANAPPS_FileModel> fileModelArrayList;
    int selectedImageCount;
    /**
     * Applies to every bound row at once; VISIBLE also makes binding attach the check listener.
     */
    int checkBoxVisibility = View.GONE;
    boolean isAllSelected;
    /**
     * Compared with Constants.RECENT_VIDEO on tap to choose which player activity to start.
     */
    int activity_type;
    private ClickListener clickListener;
    /**
     * Leaves the list null, so the grid reports zero items.
     */
    public WSCANAPPS_VideoGridRecycerAdapter(Context context) {
        this.context = context;
    }

    public WSCANAPPS_VideoGridRecycerAdapter(Context context, ArrayList<WSCANAPPS_FileModel> fileModelArrayList, int activity_type) {
        this.context = context;
        this.activity_type = activity_type;
        this.fileModelArrayList = fileModelArrayList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nitheryamsoft_custom_row_for_image_recycler, parent, false);
        return new ViewHolderImages(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WSCANAPPS_FileModel fileModel = fileModelArrayList.get(position);
        final String filePath = fileModel.getImageFilePath();
        Log.e("file path in adapter " + position + "  ", filePath);
        Boolean isChecked = fileModel.getImageChecked();

        if (filePath != null) {
            // Loads the thumbnail at about a third of the screen width by 180 px; on a 1080 px
            // wide screen that is (1080 - 10) / 3 = 356 by 180.
            Glide.with(context).load(new File(filePath)).override((width - 10) / 3, 180).fitCenter().centerCrop().into(holder.img);

            holder.smChkbx.setVisibility(checkBoxVisibility);
            // A recycled holder still has the listener of the row it showed before.
            holder.smChkbx.setOnCheckedChangeListener((WSCANAPPS_SmoothCheckBox.OnCheckedChangeListener) null);
            // No listener is attached at this point, so restoring the saved flag does not write
            // back into the list.
            holder.smChkbx.setChecked(isChecked);
            holder.smChkbx.setTag(filePath);

            // Outside selection mode the box is hidden and gets no listener, so nothing can change
            // the flags from this row.
            if (checkBoxVisibility == View.VISIBLE) {

                holder.smChkbx.setOnCheckedChangeListener(new WSCANAPPS_SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(WSCANAPPS_SmoothCheckBox box, boolean isChecked) {

                        // position is the index captured when this row was bound; the fresh model
                        // keeps only the path and the new flag.
                        WSCANAPPS_FileModel imageFileModel = new WSCANAPPS_FileModel();
                        imageFileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());

                        if (isChecked) {
                            imageFileModel.setImageChecked(true);
                            fileModelArrayList.set(position, imageFileModel);
                        } else {
                            imageFileModel.setImageChecked(false);
                            fileModelArrayList.set(position, imageFileModel);
                        }
                    }
                });
            }
            holder.imgbor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RECENT_VIDEO grid opens WSCANAPPS_VideoPlayer with the "type" and "Vplay"
                    // extras; every other type opens WSCANAPPS_Video_Player with "path".
                    if(activity_type == Constants.RECENT_VIDEO) {
                        Intent myIntent = new Intent(context, WSCANAPPS_VideoPlayer.class);
                        myIntent.putExtra("type", activity_type);
                        myIntent.putExtra("Vplay", fileModelArrayList.get(position).getImageFilePath());
                        context.startActivity(myIntent);
                    }else {
                        Intent myIntent = new Intent(context, WSCANAPPS_Video_Player.class);
                        myIntent.putExtra("path", fileModelArrayList.get(position).getImageFilePath());
                        context.startActivity(myIntent);
                    }
                }
            });
            holder.imgbor.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Switches every row into selection mode and checks this item, then redraws
                    // all rows.
                    setVisible(position, View.VISIBLE);
                    // clickListener must have been set with setClickListener before any long
                    // press.
                    clickListener.itemClicked(v, position);
                    // Returning true consumes the press so the tap listener does not also open a
                    // player.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (fileModelArrayList != null)
            return fileModelArrayList.size();
        else
            return 0;
    }

    public interface ClickListener {
        /**
         * Receives the long-pressed row's view and its position.
         */
        void itemClicked(View view, int position);
    }

    /**
     * Redraws every row; callers use it after changing the list themselves.
     */
    public void refreshadapter() {
        notifyDataSetChanged();
    }

    /**
     * apply() writes in the background.
     */
    public void putArrayCountInSharedPref(int count) {
        // Stores the count under the arrayListCount key of the private PrefData file, overwriting
        // any earlier value.
        SharedPreferences sharedPrefObject = context.getSharedPreferences(PrefKeys.shKeyPrefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefObject.edit();
        editor.putInt(PrefKeys.shKeyArrayListCount, count);
        editor.apply();
    }

    /**
     * Leaves selection mode: unchecks every model in place rather than replacing it, hides the
     * boxes and clears the counters.
     */
    public void resetAdapter() {

        for (WSCANAPPS_FileModel fileModel : fileModelArrayList) {
            fileModel.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility = View.GONE;
        selectedImageCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Always checks every item, unlike selectAllImages, and leaves box visibility as it is.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageChecked(true);
            fileModelArrayList.set(i, fileModel);
        }
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field; setVisible(3, View.VISIBLE) shows boxes on every row and
     * marks item 3 checked, replacing its model.
     */
    public void setVisible(int position, int checkBoxVisibility) {
        this.checkBoxVisibility = checkBoxVisibility;
        WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
        fileModel.setImageChecked(true);
        fileModelArrayList.set(position, fileModel);
        notifyDataSetChanged();
    }

    /**
     * Toggles: if every item is checked, all are unchecked, otherwise all are checked; with 4 of 5
     * checked all 5 become checked, and an empty list takes the uncheck branch with nothing to do.
     */
    public void selectAllImages() {

        int selectedCount = 0;

        for (int i = 0; i < fileModelArrayList.size(); i++) {
            Boolean isChecked = fileModelArrayList.get(i).getImageChecked();

            if (isChecked) {
                selectedCount++;
            }
        }

        if (selectedCount == fileModelArrayList.size()) {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                WSCANAPPS_FileModel imageFileModel = new WSCANAPPS_FileModel();
                imageFileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                imageFileModel.setImageChecked(false);
                fileModelArrayList.set(i, imageFileModel);
            }
        } else {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                WSCANAPPS_FileModel imageFileModel = new WSCANAPPS_FileModel();
                imageFileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                imageFileModel.setImageChecked(true);
                fileModelArrayList.set(i, imageFileModel);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Inner, not static, because it reads the adapter's context to size its views.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView img, imgbor;
        WSCANAPPS_SmoothCheckBox smChkbx;
        RelativeLayout layoutimg;

        public ViewHolderImages(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            smChkbx = itemView.findViewById(R.id.chkbox);
            imgbor = itemView.findViewById(R.id.imgbor);
            layoutimg = itemView.findViewById(R.id.layoutimg);

            // Square side is 324/1080 of the screen width, multiplied before dividing so integer
            // math keeps precision: 720 px gives 720 * 324 / 1080 = 216.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels * 324 / 1080,
                    context.getResources().getDisplayMetrics().widthPixels * 324 / 1080);
            // All three views share one params object, so they are the same size.
            layoutimg.setLayoutParams(params);
            img.setLayoutParams(params);
            imgbor.setLayoutParams(params);
        }
    }

    /**
     * Counts the checked items for the prompt; on Ok, each checked file is removed from storage and
     * from the grid.
     */
    public void deleteFiles() {

        // Counted only for the prompt text; nothing is deleted unless Ok is pressed.
        int confirm = 0;
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            Boolean isChecked = fileModelArrayList.get(i).getImageChecked();

            if (isChecked) {
                confirm++;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to delete " + confirm + " Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Reads size on each pass, so the bound shrinks as items are removed.
                        for (int i = 0; i < fileModelArrayList.size(); i++) {
                            String filePath = fileModelArrayList.get(i).getImageFilePath();

                            Boolean isChecked = fileModelArrayList.get(i).getImageChecked();

                            if (isChecked) {
                                File fileToDelete = new File(filePath);
                                // A file that cannot be deleted stays in the list and stays
                                // checked.
                                if (fileToDelete.delete()) {
                                    fileModelArrayList.remove(i);
                                    // the next item has shifted into this index
                                    i--;
                                }
                            }

                        }
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Like resetAdapter it leaves selection mode, but it replaces each model with an unchecked
     * copy and leaves isAllSelected and selectedImageCount untouched.
     */
    public void hideAllCheckbox() {
        checkBoxVisibility = View.GONE;

        for (int i = 0; i < fileModelArrayList.size(); i++) {

            WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageChecked(false);
            fileModelArrayList.set(i, fileModel);

        }
        notifyDataSetChanged();
    }
}
