/*
 * Lists the files in the sent animated-GIF folder on external storage as a grid of thumbnails, and
 * lets the user check items and delete the checked ones or all of them. Loading goes through
 * MyAsyncPopulateVideos. onPreExecute shows a progress dialog; doInBackground rescans the folder
 * only when passed 0, rebuilding the list and totals; onPostExecute attaches a new VideoAdapter
 * over the list. The delete handlers change the shared list and counters on the UI thread, then
 * run the task with 1, which skips the scan and only rebinds. Each item's checked flag is what
 * links the grid's checkboxes to the delete-selected handler.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_VideoProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SentGifsFragment extends Fragment{

    FloatingActionButton btnDeleteAll, btnDeleteSelected;
    TextView numOfFilesTV, totalsizeTV;
    GridView gridview;
    /**
     * Shared by the scan, the adapter and both delete handlers. Each scan replaces it with a new
     * ArrayList, so the adapter must be rebuilt afterwards, which onPostExecute does.
     */
    ArrayList<WSCANAPPS_VideoProperties> list_VideoPropFiles;
    /**
     * Screen width in pixels, read in getView to size thumbnails to a third of the screen.
     */
    int width;
    ArrayAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * File count and byte total for the listed files. The scan sums them on a background thread,
     * and the delete handlers lower them on the UI thread.
     */
    long numofFiles = 0;
    long totalSize = 0;
    /**
     * Progress dialog handed from onPreExecute to onPostExecute; the local dialogs in the click
     * handlers are separate objects.
     */
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.nitheryamsoft_fragment_sent_gifs, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Stored before the task starts, because the adapter reads it while binding rows.
        width = displayMetrics.widthPixels;

        numOfFilesTV = rootView.findViewById(R.id.sentVideo_NumFile_tv);
        totalsizeTV = rootView.findViewById(R.id.sentVideo_TotalSize_tv);

        // gridview is assigned only below, but onPostExecute is posted to the main thread this
        // method runs on, so it cannot run before this method returns and gridview is set.
        new MyAsyncPopulateVideos().execute(0);

        gridview = rootView.findViewById(R.id.gridview_sent_video);

        btnDeleteSelected = rootView.findViewById(R.id.btn_delete_selected_sentVideo);
        btnDeleteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.nitheryamsoft_delete_popup2);

                LinearLayout layout = dialog.findViewById(R.id.mainLayout);
                // Sizes are scaled from a 1080x1920 reference with integer division: on a 720x1280
                // screen the box is 720*908/1080 = 605 by 1280*623/1920 = 415 pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 908 / 1080, getResources().getDisplayMetrics().heightPixels * 623 / 1920);
                params.gravity = Gravity.CENTER;
                layout.setLayoutParams(params);

                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                TextView title = dialog.findViewById(R.id.title);
                title.setText("Delete Gif");
                TextView textMain = dialog.findViewById(R.id.text_main);
                textMain.setText("Are you sure you want to delete the selected gif?");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Removal goes through the iterator so the list can shrink during the loop
                        // without a ConcurrentModificationException.
                        Iterator<WSCANAPPS_VideoProperties> iterator = list_VideoPropFiles.iterator() ;
                        while (iterator.hasNext()) {
                            WSCANAPPS_VideoProperties video = iterator.next();
                            if (video.isChecked) {

                                // The size was stored as String.valueOf(file.length()) during the
                                // scan, so it parses back to the same byte count.
                                totalSize -= Long.parseLong(video.getFileSize());
                                numofFiles -= 1;
                                deleteCacheAndVideo(video.getFilePath(), video.getCachePath());
                                iterator.remove();
                            }
                        }

                        numOfFilesTV.setText(getString(R.string.number) + numofFiles);
                        // Bytes are divided by 1024 twice, so 5,242,880 bytes shows as 5.00 MB;
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma.
                        totalsizeTV.setText(getString(R.string.size) + String.format("%.2f",((double)totalSize/1024.00/1024.00))+ " MB");
                        Toast.makeText(getActivity(), "Gif(s) deleted!", Toast.LENGTH_SHORT).show();
                        // No item is left checked after the loop, so the button goes back to its
                        // idle colour.
                        btnDeleteSelected.setColorNormal(getResources().getColor(R.color.material_blue_grey_800));
                        // With 1 the task skips the scan and only attaches a fresh adapter over
                        // the trimmed list.
                        new MyAsyncPopulateVideos().execute(1);
                        dialog.dismiss();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                dialog.show();



            }
        });

        btnDeleteAll = rootView.findViewById(R.id.btn_delete_all_sentVideo);
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.nitheryamsoft_delete_popup2);

                LinearLayout layout = dialog.findViewById(R.id.mainLayout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 908 / 1080, getResources().getDisplayMetrics().heightPixels * 623 / 1920);
                params.gravity = Gravity.CENTER;
                layout.setLayoutParams(params);

                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                TextView title = dialog.findViewById(R.id.title);
                title.setText("Delete All Gif");
                TextView textMain = dialog.findViewById(R.id.text_main);
                textMain.setText("Are you sure you want to delete all the gif?");

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Iterator<WSCANAPPS_VideoProperties> iterator = list_VideoPropFiles.iterator() ;
                        while (iterator.hasNext()) {
                            WSCANAPPS_VideoProperties video = iterator.next();
                            // Every entry is deleted whatever its checked state.
                            deleteCacheAndVideo(video.getFilePath(), video.getCachePath());
                            iterator.remove();
                        }

                        // Zeroed directly, since the list is now empty.
                        numofFiles = 0;
                        totalSize = 0;

                        numOfFilesTV.setText(getString(R.string.number) + numofFiles);
                        totalsizeTV.setText(getString(R.string.size) + String.format("%.2f",((double)totalSize/1024.00/1024.00))+ " MB");
                        Toast.makeText(getActivity(), "All gifs deleted!", Toast.LENGTH_SHORT).show();
                        new MyAsyncPopulateVideos().execute(1);
                        dialog.dismiss();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                dialog.show();

            }
        });

        return rootView;

    }

    /**
     * Called from doInBackground, so it runs off the UI thread; both folders are created first if
     * missing.
     */
    public void populateVideoFiles(){

        final String sentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent/";
        File folderWhatsApp = new File(sentPath);
        if (!folderWhatsApp.exists()) folderWhatsApp.mkdirs();
        final String tempPath = Environment.getExternalStorageDirectory() + "/WhatsApp/WFC/Temp/";
        File folderTemp = new File(tempPath);
        if (!folderTemp.exists()) folderTemp.mkdirs();

        list_VideoPropFiles = new ArrayList<>();
        // The totals count this scan alone, as the list does.
        totalSize = 0;
        numofFiles = 0;
        File realSentVideoDir = new File(sentPath);
        // listFiles() is null when the folder can't be read
        File[] sentFiles = realSentVideoDir.listFiles();
        if (sentFiles != null)
        for (File file : sentFiles)

            if (file.isFile() && !file.getName().equalsIgnoreCase(".nomedia")) {
                // The thumbnail name is the file name plus ".jpeg", for example "a.gif" becomes
                // ".../Temp/a.gif.jpeg", and deletion later uses this path.
                String videoCachePath = tempPath + file.getName() + ".jpeg";
                // If no thumbnail can be made the bitmap is null, writeExternalToCache writes
                // nothing, and the grid cell keeps its placeholder.
                writeExternalToCache(ThumbnailUtils.createVideoThumbnail(file.toString(),   MediaStore.Images.Thumbnails.MINI_KIND), videoCachePath);
                list_VideoPropFiles.add(new WSCANAPPS_VideoProperties(file.getAbsolutePath(), videoCachePath, String.valueOf(file.length()),false));
                totalSize += file.length();
                numofFiles += 1;
            }

        Activity activity = getActivity();
        // The screen may have been left while the folder was scanned.
        if (activity == null) {
            return;
        }
        // Views may only be touched on the UI thread, so the labels are set through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                numOfFilesTV.setText(getString(R.string.number) + numofFiles);
                totalsizeTV.setText(getString(R.string.size) + String.format("%.2f",((double)totalSize/1024.00/1024.00))+ " MB");

            }
        });


    }




    /**
     * Holds a row's views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {

        ImageView imageView, imgbor;
        RelativeLayout rellay;
        CheckBox checkBox;

    }

    class VideoAdapter extends ArrayAdapter<WSCANAPPS_VideoProperties> {

        private LayoutInflater inflater;
        public VideoAdapter(Context context, List<WSCANAPPS_VideoProperties> list) {
            super(context, 0, list);
            // The inflater comes from the fragment's activity, not from the context passed in.
            inflater = LayoutInflater.from(getActivity());

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nitheryamsoft_row_gif_properties, parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.imageView_video_row);
                holder.checkBox = convertView.findViewById(R.id.checkbox_video_row);
                holder.imgbor = convertView.findViewById(R.id.imgbor);
                holder.rellay = convertView.findViewById(R.id.layout);

                // Each cell is 324/1080 of screen width by 324/1920 of height, so 324x324 on a
                // 1080x1920 screen. One params object is shared by the three views.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 324 / 1080, getResources().getDisplayMetrics().heightPixels * 324 / 1920);
                holder.rellay.setLayoutParams(params);
                holder.imageView.setLayoutParams(params);
                holder.imgbor.setLayoutParams(params);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            // The listener is set again on every bind, so a recycled row always refers to its
            // current position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    // The state is written to the list item, not kept in the view, so it survives
                    // row recycling and is what delete-selected reads.
                    if (cb.isChecked()) {

                        list_VideoPropFiles.get(position).setChecked(true);


                    } else {
                        list_VideoPropFiles.get(position).setChecked(false);
                    }
                    // Every item is recounted on each click; the button takes the delete colour
                    // when at least one item is checked and the idle colour otherwise.
                    int count = 0;

                    for (int i = 0; i < list_VideoPropFiles.size(); i++) {
                        if (list_VideoPropFiles.get(i).isChecked) {
                            count++;
                        }
                    }
                    if(count>=1){
                        btnDeleteSelected.setColorNormal(getResources().getColor(R.color.fab_delete_selected));
                    }else {
                        btnDeleteSelected.setColorNormal(getResources().getColor(R.color.material_blue_grey_800));
                    }
                }
            });


            // setChecked does not fire the OnClickListener, so restoring the box here writes
            // nothing back to the list.
            holder.checkBox.setChecked(list_VideoPropFiles.get(position).isChecked);
            // Loads the cached JPEG resized to a square of width/3 with a center crop, 360x360 on
            // a 1080-wide screen, showing the white placeholder until it loads.
            Picasso.get().load(Uri.fromFile(new File((list_VideoPropFiles.get(position).getCachePath()))))
                    .resize(width/3, width/3)
                    .placeholder(R.drawable.white)
                    .centerCrop()
                    .into(holder.imageView);


            return convertView;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. Errors are only printed or ignored, and a file
     * with no thumbnail (a null bitmap) writes none, so one failed thumbnail does not stop the
     * listing.
     */
    static void writeExternalToCache( Bitmap bitmap, String path){
        if (bitmap == null) {
            return;
        }

        // Closing the buffered stream also closes fos; bytes reach disk only after flush or close.
        try {
            FileOutputStream fos =  new FileOutputStream(new File(path));
            BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }

    }

    /**
     * Removes both the media file and its cached thumbnail, skipping whichever no longer exists.
     */
    public void deleteCacheAndVideo(String videopath, String cachePath){
        File file = new File(videopath);
        if (file.exists()) file.delete();
        file = new File(cachePath);
        if (file.exists()) file.delete();
    }

    /**
     * An argument of 0 rescans the folder before rebinding; any other value only rebinds the
     * current list.
     */
    class MyAsyncPopulateVideos extends AsyncTask<Integer, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.nitheryamsoft_progress_dialog);
            LinearLayout layout = dialog.findViewById(R.id.mainLayout);
            // Same 1080x1920 scaling as the delete dialogs, with a shorter height of 395/1920 of
            // the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 908 / 1080, getResources().getDisplayMetrics().heightPixels * 395 / 1920);
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);
            ImageView imageView = dialog.findViewById(R.id.gif);
            // Glide plays the loading animation while the task runs.
            Glide.with(getActivity()).asGif().load(R.drawable.gif).into(imageView);
            TextView textMain = dialog.findViewById(R.id.text_main);
            textMain.setText("Gifs are being loaded");
            dialog.show();

        }

        @Override
        public Void doInBackground(Integer... integers) {

            // Each execute call in this fragment passes exactly one value, so integers[0] is
            // always present.
            if(integers[0] == 0){

                populateVideoFiles();

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the fragment is detached there is no context for the adapter or the resources,
            // so binding is skipped.
            if (getActivity() == null) {
                return;
            }
            // A new adapter is made each time because a scan may have replaced the list object the
            // old adapter held.
            gridview.invalidateViews();
            adapter = new VideoAdapter(getActivity(), list_VideoPropFiles);
            adapter.notifyDataSetChanged();
            gridview.setAdapter(adapter);
            // Dismisses the dialog stored in the shared field, which the most recent onPreExecute
            // set.
            dialog.dismiss();

        }
    }

}
