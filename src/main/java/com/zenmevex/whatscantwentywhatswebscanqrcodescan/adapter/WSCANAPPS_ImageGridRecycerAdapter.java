/*
 * Shows a grid of image files with a selection mode. The checked state lives in the
 * WSCANAPPS_FileModel list, not in the views, so recycled holders redraw from the model. The
 * shared flag checkBoxVisibility picks the mode. When it is GONE, a tap opens a gallery activity
 * chosen by activity_type. When it is VISIBLE, taps toggle the tile's box, and the box's listener
 * writes the change back to the list. A long press enters selection mode through setVisible and
 * then reports to clickListener, while selectAllImages, hideAllCheckbox, resetAdapter and
 * deleteFiles read or rewrite the checked flags and rebind the grid.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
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
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_RecentImageGalleryActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity.WSCANAPPS_SavedImageGalleryActivity;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.PrefKeys;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Shkeys;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.WSCANAPPS_SmoothCheckBox;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_FileModel;

import java.io.File;
import java.util.ArrayList;

public class WSCANAPPS_ImageGridRecycerAdapter extends RecyclerView.Adapter<WSCANAPPS_ImageGridRecycerAdapter.ViewHolderImages> {
    /**
     * Must be an Activity, because onBindViewHolder casts it to one to read the display metrics.
     * The holder also sizes its tiles from this context's resources.
     */
    public Context context;
    /**
     * Receives the long-pressed tile's view and its adapter position.
     */
    public interface ClickListener{
        public void itemClicked(View v, int position);
    }
    private ClickListener clickListener;
    boolean isAllSelected;
    /**
     * Holds View.GONE or View.VISIBLE and is passed straight to setVisibility. Starting at GONE
     * means the grid opens in browse mode.
     */
    int checkBoxVisibility = View.GONE;
    /**
     * Set this before the user can long-press, because onLongClick calls clickListener without
     * checking for null.
     */
    public void setClickListener( ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    ArrayList<WSCANAPPS_FileModel> fileModelArrayList;
    /**
     * Compared against Constants.RECENT_IMAGE and Constants.SAVED_IMAGE. With any other value, a
     * tap in browse mode opens nothing.
     */
    int activity_type;

    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/InstaSave For Images/");
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/InstaSave For Saved Images/");

    /**
     * This constructor leaves fileModelArrayList null, which getItemCount reports as an empty
     * grid.
     */
    public WSCANAPPS_ImageGridRecycerAdapter(Context ctx) {
        context = ctx;
    }
     int selectedImageCount;

    /**
     * The list is kept by reference, and this adapter replaces and removes its elements, so the
     * caller's list sees every change.
     */
    public WSCANAPPS_ImageGridRecycerAdapter(Context ctx, ArrayList<WSCANAPPS_FileModel> filePath, int activity_type) {
        context = ctx;
        fileModelArrayList = filePath;
        this.activity_type = activity_type;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderImages(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.nitheryamsoft_custom_row_for_image_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages viewHolderImages, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        final WSCANAPPS_FileModel fileModel = fileModelArrayList.get(position);


        final String fileName = fileModel.getImageFilePath();
        final String imageFileName = fileModel.getImageFileName();
        Log.e("file path in adapter "+position+"  ", fileName);

        Boolean isSelected = fileModel.getImageChecked();
        Log.e("file",isSelected+"");

        if (fileName != null) {
            // The thumbnail is decoded at (width-10)/3 by 180 pixels; for example, a
            // 1080-pixel-wide screen gives (1080-10)/3 = 356 by 180.
            Glide.with(context).load(new File(fileName)).override((width-10)/3, 180).fitCenter().centerCrop().into(viewHolderImages.img);
            viewHolderImages.smChkbx.setVisibility(checkBoxVisibility);

            // A recycled holder still has the listener of the row it showed before.
            viewHolderImages.smChkbx.setOnCheckedChangeListener((WSCANAPPS_SmoothCheckBox.OnCheckedChangeListener) null);
            // No listener is attached at this point, so restoring the box from the model does not
            // write anything back to the list.
            viewHolderImages.smChkbx.setChecked(isSelected);

            viewHolderImages.smChkbx.setTag(fileName);



             // The listener is attached only in selection mode; in browse mode the box is hidden
             // and has no listener.
             if (checkBoxVisibility == View.VISIBLE) {
                 viewHolderImages.smChkbx.setOnCheckedChangeListener(new WSCANAPPS_SmoothCheckBox.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(WSCANAPPS_SmoothCheckBox checkBox, boolean isChecked) {
                         // The list element is replaced by a new model that carries the path, the
                         // name and the new flag. That keeps the state across recycling, and it is
                         // the state selectAllImages and deleteFiles read.
                         WSCANAPPS_FileModel fileModel_for_adapter = new WSCANAPPS_FileModel();
                         fileModel_for_adapter.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
                         fileModel_for_adapter.setImageFileName(fileModelArrayList.get(position).getImageFileName());

                         if (isChecked == true)  {
                             fileModel_for_adapter.setImageChecked(true);
                             fileModelArrayList.set(position, fileModel_for_adapter);

                             Log.e("checkboxif", "called");

                         } else  {
                             fileModel_for_adapter.setImageChecked(false);
                             fileModelArrayList.set(position, fileModel_for_adapter);

                             Log.e("checkbox else", "called");
                         }
                     }
                 });

             }

            viewHolderImages.imgbor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In selection mode a tap just flips the box, and through the listener above
                    // that flip updates the model.
                    if (checkBoxVisibility == View.VISIBLE) {
                        if (viewHolderImages.smChkbx.isChecked()) {
                            viewHolderImages.smChkbx.setChecked(false);
                        } else {
                            viewHolderImages.smChkbx.setChecked(true);
                        }
                    }
                    else {

                        // In browse mode, the tapped file's name and adapter position are passed
                        // under the Shkeys keys to the gallery activity that matches
                        // activity_type.
                        if (activity_type == Constants.RECENT_IMAGE) {
                            Intent intent = new Intent(context, WSCANAPPS_RecentImageGalleryActivity.class);
                            intent.putExtra(Shkeys.shKeyFileName, imageFileName);
                            intent.putExtra(Shkeys.shKeyFilePosition, position);
                            context.startActivity(intent);
                        }
                        if (activity_type == Constants.SAVED_IMAGE) {
                            Intent intent = new Intent(context, WSCANAPPS_SavedImageGalleryActivity.class);
                            intent.putExtra(Shkeys.shKeyFileName, imageFileName);
                            intent.putExtra(Shkeys.shKeyFilePosition, position);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            viewHolderImages.imgbor.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This switches to selection mode and checks this tile even when selection
                    // mode is already on. Returning true consumes the long press, so the tap click
                    // does not also fire.
                    setVisible(position, View.VISIBLE);
                    clickListener.itemClicked(v, position);
                    return true;
                }
            });
            Log.e("position",""+position);

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (fileModelArrayList != null)
                ? fileModelArrayList.size() : 0;
    }

    public void refreshadapter(){
        notifyDataSetChanged();
    }
    /**
     * Stores the given int under PrefKeys.shKeyArrayListCount in private preferences; apply writes
     * it to disk asynchronously.
     */
    public void putArrayCountInSharedPref(int position) {

        SharedPreferences prefs=context.getSharedPreferences(PrefKeys.shKeyPrefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PrefKeys.shKeyArrayListCount, position);
        editor.apply();
    }

    /**
     * Unlike the other bulk methods, this clears the flag on the existing models in place. It also
     * leaves selection mode and rebinds every row.
     */
    public void resetAdapter(){
        for(WSCANAPPS_FileModel fileModel : fileModelArrayList) {
            fileModel.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility = View.GONE;

        selectedImageCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Checks every file whatever its current state, and leaves checkBoxVisibility unchanged.
     */
    public void setAsAllSelected() {
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            WSCANAPPS_FileModel fileModel_for_deletion = new WSCANAPPS_FileModel();
            fileModel_for_deletion.setImageFileName(fileModelArrayList.get(j).getImageFileName());
            fileModel_for_deletion.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
            fileModel_for_deletion.setImageChecked(true);
            fileModelArrayList.set(j, fileModel_for_deletion);
        }
        notifyDataSetChanged();
    }

    public void setVisible( int position, int index) {
        checkBoxVisibility = index;

        WSCANAPPS_FileModel fileModel_for_selection = new WSCANAPPS_FileModel();
        fileModel_for_selection.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
        fileModel_for_selection.setImageFileName(fileModelArrayList.get(position).getImageFileName());
        fileModel_for_selection.setImageChecked(true);
        fileModelArrayList.set(position, fileModel_for_selection);

        notifyDataSetChanged();
    }

    /**
     * Works as a toggle: if every file is already checked, all are unchecked, and otherwise all
     * are checked. For example, 3 of 5 checked leads to all 5 checked, while 5 of 5 leads to none.
     * An empty list counts 0 equal to size 0 and takes the uncheck branch over nothing.
     */
    public void selectAllImages() {
        int selectionItemCount = 0;

        for (int i = 0; i < fileModelArrayList.size(); i++ ) {
            if (fileModelArrayList.get(i).getImageChecked() == true) {
                selectionItemCount += 1;
            }
        }

        if (selectionItemCount == fileModelArrayList.size()){
            for (int j = 0; j < fileModelArrayList.size(); j++ ) {
                WSCANAPPS_FileModel fileModel_for_deletion = new WSCANAPPS_FileModel();
                fileModel_for_deletion.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
                fileModel_for_deletion.setImageFileName(fileModelArrayList.get(j).getImageFileName());
                fileModel_for_deletion.setImageChecked(false);
                fileModelArrayList.set(j, fileModel_for_deletion);
            }
        } else {
            for (int j = 0; j < fileModelArrayList.size(); j++ ) {
                WSCANAPPS_FileModel fileModel_for_deletion = new WSCANAPPS_FileModel();
                fileModel_for_deletion.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
                fileModel_for_deletion.setImageFileName(fileModelArrayList.get(j).getImageFileName());
                fileModel_for_deletion.setImageChecked(true);
                fileModelArrayList.set(j, fileModel_for_deletion);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The checked count is used only for the dialog text; files are deleted only when the user
     * presses Ok.
     */
    public void deleteFiles() {
        int selectionItemCount = 0;

        for (int i = 0; i < fileModelArrayList.size(); i++ ) {
            if (fileModelArrayList.get(i).getImageChecked() == true) {
                selectionItemCount += 1;
            }
        }

        new AlertDialog.Builder(context)
                .setTitle("Confirm")

                .setMessage("Are you sure to delete " +selectionItemCount+ " Images ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only entries whose file delete() returns true are removed. A failed
                        // delete keeps its entry and its check, and the loop moves on.
                        for (int i = 0; i < fileModelArrayList.size(); i++ ){
                            String filePath = fileModelArrayList.get(i).getImageFilePath();

                            if (fileModelArrayList.get(i).getImageChecked() == true) {
                                File file_to_delete = new File(filePath);
                                Log.e("file  no ", i + " is delete ");
                                if (file_to_delete.delete()) {
                                    fileModelArrayList.remove(i);
                                    notifyItemRemoved(i);
                                    // the next item has shifted into this index
                                    i--;
                                }
                            }
                        }
                        // The full refresh rebinds every remaining row, so each click listener
                        // picks up its row's current index after the removals.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Cancelling leaves both the selection and the files as they are.
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * Leaves selection mode and swaps in an unchecked model for every file, keeping its path
     * and name.
     */
    public void hideAllCheckbox() {
        checkBoxVisibility = View.GONE;
        for (int j = 0; j < fileModelArrayList.size(); j++) {
            WSCANAPPS_FileModel fileModel_for_deletion = new WSCANAPPS_FileModel();
            fileModel_for_deletion.setImageFilePath(fileModelArrayList.get(j).getImageFilePath());
            fileModel_for_deletion.setImageFileName(fileModelArrayList.get(j).getImageFileName());
            fileModel_for_deletion.setImageChecked(false);
            fileModelArrayList.set(j, fileModel_for_deletion);
        }
        notifyDataSetChanged();
    }

    /**
     * Each tile is square, and its size follows the screen width rather than the grid's span.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder  {

        ImageView img, imgbor;
        WSCANAPPS_SmoothCheckBox smChkbx;
        RelativeLayout layoutimg;

        public ViewHolderImages(final View view) {
            super(view);
            img = view.findViewById(R.id.img);
            smChkbx = view.findViewById(R.id.chkbox);
            imgbor =  view.findViewById(R.id.imgbor);
            layoutimg = view.findViewById(R.id.layoutimg);

            // The side length is widthPixels*324/1080, in integer math, which is 30% of the screen
            // width; for example, 1080 gives 324 and 720 gives 216. The same params object is
            // shared by all three views.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 324/1080, context.getResources().getDisplayMetrics().widthPixels * 324/1080);
            layoutimg.setLayoutParams(layoutParams);
            img.setLayoutParams(layoutParams);
            imgbor.setLayoutParams(layoutParams);
        }
    }
}
