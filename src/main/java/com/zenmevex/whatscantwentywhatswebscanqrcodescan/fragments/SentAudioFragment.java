/*
 * Lists the audio files in a fixed Sent folder under external storage and lets the user play one,
 * delete one, delete a checked set or delete them all. Each load runs MyAsync: populate() scans
 * the folder on a background thread, appending to arrayListAudioProps and posting the count and
 * size labels. onPostExecute then builds a fresh itemChecked array and a new CustomAdapter over
 * that list. Every delete path removes files, swaps in an empty list and starts a new MyAsync, so
 * the list, the adapter and itemChecked stay index-aligned. The checkboxes write into itemChecked
 * by row position, and the delete-selected button reads it back.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_AudioProperties;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SentAudioFragment extends Fragment 
{
    ListView listView;
    TextView tvTotalSize, tvNumFiles;

    /**
     * Backing list for the adapter, indexed by row position everywhere; it is replaced rather than
     * cleared before each reload.
     */
    ArrayList<WSCANAPPS_AudioProperties> arrayListAudioProps;
    CustomAdapter adapter;

    /**
     * Written by populate() on the background thread: counter is the number of files listed and
     * totalSize their sum in whole KB, each file rounded down. Both are read later by the label
     * update posted to the UI thread.
     */
    int counter, totalSize;

    FloatingActionButton btnDelSelected, btnDelAll;
    /**
     * One flag per row of the current list, true when checked; it starts empty so delete-selected
     * finds nothing before the first load ends.
     */
    public boolean[] itemChecked = new boolean[0];

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.nitheryamsoft_fragment_sent_audio, container, false);

        tvTotalSize = view.findViewById(R.id.sentAudio_TotalSize_tv);
        tvNumFiles = view.findViewById(R.id.sentAudio_NumFile_tv);

        arrayListAudioProps = new ArrayList<>();
        // Starts the first scan; listView is assigned below before onPostExecute can use it, since
        // that callback runs later on the main thread, which is busy here.
        new MyAsync().execute();

        listView = view.findViewById(R.id.listView_SentAudio);

        // Tapping a row opens a popup for that position with cancel, play and delete actions.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.nitheryamsoft_popup2);
                LinearLayout mainLayout = dialog.findViewById(R.id.mainLayout);
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // The popup is sized as a share of the screen with integer math: on a 720x1280
                // screen it is 908*720/1080 = 605 px wide and 395*1280/1920 = 263 px tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((908 * width) / 1080, (395 * height) / 1920);
                layoutParams.gravity = Gravity.CENTER;
                mainLayout.setLayoutParams(layoutParams);

                ImageView ivCancel = dialog.findViewById(R.id.cancel);
                ImageView ivPlay = dialog.findViewById(R.id.play);
                ImageView ivDelete = dialog.findViewById(R.id.delete);

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        // FileProvider turns the path into a content URI; the authority, package
                        // name plus .provider, has to match a provider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(getActivity(),
                                getActivity().getPackageName() + ".provider",
                                new File(arrayListAudioProps.get(position).getFilePath()));

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/*");
                        startActivity(intent);
                    }
                });

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // position is the index tapped when the popup opened, looked up in
                        // whatever list is current at the moment of the click.
                        File file = new File(arrayListAudioProps.get(position).getFilePath());
                        file.delete();

                        // populate() only appends, so a reload starts a new list, and the shown
                        // adapter keeps its own until the reload hands over a new one.
                        arrayListAudioProps = new ArrayList<>();
                        new MyAsync().execute();

                        Toast.makeText(getActivity(), file.getName() + " Deleted!", Toast.LENGTH_SHORT).show();
                    }
                });

                dialog.show();
            }
        });



        btnDelSelected = view.findViewById(R.id.btn_delete_selected_SentAudio);
        btnDelSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects a file for every checked flag; index i addresses arrayListAudioProps
                // only because both were sized from the same load.
                final ArrayList<File> selectedFiles = new ArrayList<>();

                for (int i = 0; i < itemChecked.length; i++)
                {
                    if (itemChecked[i])
                    {
                        File file = new File(arrayListAudioProps.get(i).getFilePath());
                        selectedFiles.add(file);
                    }
                }


                // With nothing checked, a toast is shown instead of a confirmation dialog.
                if (selectedFiles.size() > 0)
                {
                    final String numOfFiles = String.valueOf(selectedFiles.size());

                    final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.nitheryamsoft_delete_popup);
                    LinearLayout mainLayout = dialog.findViewById(R.id.mainLayout);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // Same screen-share sizing as the row popup.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((908 * width) / 1080, (395 * height) / 1920);
                    layoutParams.gravity = Gravity.CENTER;
                    mainLayout.setLayoutParams(layoutParams);

                    ImageView ivYes = dialog.findViewById(R.id.yes);
                    ImageView ivNo = dialog.findViewById(R.id.no);

                    TextView textView = dialog.findViewById(R.id.text_main);
                    textView.setText("Delete " + numOfFiles + " file(s)?");

                    ivYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deletes, then reloads, which also yields a new all-false
                            // itemChecked; the button colour is reset below to match.
                            for (File file : selectedFiles) {
                                file.delete();
                            }
                            arrayListAudioProps = new ArrayList<>();
                            new MyAsync().execute();

                            btnDelSelected.setColorNormal(getResources().getColor(R.color.material_blue_grey_800));

                            Toast.makeText(getActivity(), numOfFiles + " file(s) deleted!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

                    ivNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else {
                    Toast.makeText(getActivity(), "First select some files to delete!", Toast.LENGTH_LONG).show();
                }
            }
        });




        btnDelAll = view.findViewById(R.id.btn_delete_all_SentAudio);
        btnDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is taken now and reused for the prompt and the toast; with an empty
                // list the tap does nothing.
                final int sizeOfArray = arrayListAudioProps.size();

                if (sizeOfArray > 0)
                {
                    final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.nitheryamsoft_delete_popup);
                    LinearLayout mainLayout = dialog.findViewById(R.id.mainLayout);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((908 * width) / 1080, (395 * height) / 1920);
                    layoutParams.gravity = Gravity.CENTER;
                    mainLayout.setLayoutParams(layoutParams);

                    ImageView ivYes = dialog.findViewById(R.id.yes);
                    ImageView ivNo = dialog.findViewById(R.id.no);

                    TextView textView = dialog.findViewById(R.id.text_main);
                    textView.setText("Delete all " + sizeOfArray + " file(s)?");

                    ivYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Walks the current list, so it removes the files shown, not any added
                            // to the folder since the last scan.
                            for (WSCANAPPS_AudioProperties properties : arrayListAudioProps) {

                                new File(properties.getFilePath()).delete();
                            }
                            arrayListAudioProps = new ArrayList<>();
                            new MyAsync().execute();

                            Toast.makeText(getActivity(), sizeOfArray + " file(s) deleted!", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

                    ivNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        return view;
    }


    /**
     * Runs on the MyAsync background thread and appends every file found to arrayListAudioProps.
     * Only the two labels are set via runOnUiThread, so callers must start a new list first.
     */
    public void populate()
    {
        // Builds the folder path from the external storage root; the folder is created when
        // missing, so a first run lists an empty folder.
        String path = String.valueOf(Environment.getExternalStorageDirectory());
        File file = new File(path + "/WhatsApp/Media/WhatsApp Audio/Sent");

        if (!file.exists()) {
            file.mkdirs();
        }

        File[] files = file.listFiles();

        // Reset here so each scan reports only what it finds, not a running total across reloads.
        totalSize = 0;
        counter = 0;

        // listFiles() returns null when the folder can't be read
        if (files != null && files.length > 0)
        {
            for (File file1 : files)
            {
                // Subfolders and the .nomedia marker are skipped, so they count in neither the
                // number nor the size.
                if (file1.isFile() && !file1.getName().equalsIgnoreCase(".nomedia"))
                {
                    counter ++;
                    // Size is summed in KB with each file truncated: a 1,536,000 byte file adds
                    // 1500, a 1023 byte file adds 0.
                    totalSize = (int) (totalSize + (file1.length()/1024));
                    // The modified time and byte length are kept as strings; getView parses the
                    // length back to a number.
                    arrayListAudioProps.add(new WSCANAPPS_AudioProperties(file1.getName(), String.valueOf(file1.lastModified()), String.valueOf(file1.length()), file1.getAbsolutePath()));
                }
             }
        }

        Activity activity = getActivity();
        // The screen may have been left while the folder was scanned.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // KB to MB by one more division: 1500 KB shows as 1.46 MB, formatted with the
                // default locale.
                tvTotalSize.setText(getString(R.string.size) + String.format("%.2f",(double) totalSize/1024.0) + " MB");
                tvNumFiles.setText(getString(R.string.number) + counter);
            }
        });

    }


    /**
     * Runs populate() off the main thread, then hands the filled list to a new adapter on the main
     * thread.
     */
    class MyAsync extends AsyncTask<Void, Void, Void>
    {

        @Override
        public Void doInBackground(Void... voids) {

            populate();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // No activity means the fragment was detached during the scan, so the views are left
            // untouched.
            if (getActivity() == null) {
                return;
            }

            // Built with the adapter, here on the main thread, so its length equals the list size;
            // every row starts unchecked.
            itemChecked = new boolean[arrayListAudioProps.size()];

            // The adapter is built over the same list object that populate() filled.
            adapter = new CustomAdapter(getActivity(), arrayListAudioProps);
            adapter.notifyDataSetChanged();

            listView.invalidateViews();
            listView.setAdapter(adapter);
        }
    }




    /**
     * Binds each audio entry to a row with a checkbox, its name, its size in MB, an icon and its
     * date.
     */
    class CustomAdapter extends ArrayAdapter<WSCANAPPS_AudioProperties>
    {

        public CustomAdapter(Context context, List<WSCANAPPS_AudioProperties> objects)
        {
            // Resource id 0 is passed because getView inflates the row layout itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused; only a missing one is inflated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.nitheryamsoft_row_file_properties, parent, false);
            }

            final CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            // The listener is set on every bind, so a recycled checkbox writes to the flag of the
            // row it now shows.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox1 = (CheckBox) v;

                    // Toggles from itemChecked, not from the box state, so the array stays the
                    // source of truth.
                    if (itemChecked[position])
                    {
                        checkBox1.setChecked(false);
                        itemChecked[position] = false;

                    } else {
                        checkBox1.setChecked(true);
                        itemChecked[position] = true;
                    }

                    // Recounts all flags so the delete-selected button shows its active colour
                    // while at least one row is checked.
                    int itemCount = 0;

                    for (boolean val : itemChecked) {

                        if (val)
                            itemCount++;
                    }

                    if (itemCount >= 1) {
                        btnDelSelected.setColorNormal(getResources().getColor(R.color.fab_delete_selected));
                    } else {
                        btnDelSelected.setColorNormal(getResources().getColor(R.color.material_blue_grey_800));
                    }
                }
            });

            // Restores the stored state, since a recycled view may carry another row's tick.
            checkBox.setChecked(itemChecked[position]);

            TextView tv_size = convertView.findViewById(R.id.row_file_size_tv);
            TextView tv_time_date = convertView.findViewById(R.id.row_date_tv);
            ImageView imageView = convertView.findViewById(R.id.row_icon_imv);

            WSCANAPPS_AudioProperties properties = getItem(position);

            TextView tv_name = convertView.findViewById(R.id.row_file_name_tv);
            tv_name.setText(properties.getFileName());

            // Bytes to MB: a length string of 1536000 gives 1536000/1024/1024 = 1.46, and parsing
            // as float keeps the fraction.
            double sizeInMB = (Float.parseFloat(properties.getFileSize())/1024.00)/1024.00;
            tv_size.setText(String.format("%.2f", sizeInMB) + " MB");

            imageView.setImageResource(R.drawable.audio);

            // The date reads the file's modification time again from disk rather than from the
            // stored string, shown as month-day-year.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
            File file = new File(properties.getFilePath());

            tv_time_date.setText(simpleDateFormat.format(file.lastModified()));


            return convertView;
        }
    }
}
