/*
 * Lists the .mp4 files found in a status folder on external storage as a three-column grid, lets
 * the user check some of them, and copies the checked ones into a video save folder after a
 * confirm dialog. The flow matches RecentImagesFragment: fetchImageLocationAndName builds
 * fileModelArrayList, setRecyclerView hands it to the video adapter, a cell click switches the
 * options menu into selection mode, and SaveFiles gathers the checked names for copyDirectory. The
 * names to copy go into RecentImagesFragment's static savefiles, so this tab and the image tab
 * share one list, and each clears it before filling it. Unlike the image tab, its share action
 * offers a text link to this app's store page, not the selected files.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_VideoGridRecycerAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecentVideosFragment extends Fragment {

    /**
     * Set by onCreateOptionsMenu; onItemLongClick and the save dialog rely on it being non-null.
     */
    Menu menu;
    AlertDialog alertDialogue;
    /**
     * Sets the source folder, the same as the image tab's, and a separate Videos save folder.
     */
    public RecentVideosFragment() {
        statusesRoot =new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        saveRoot =new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    }

    public static RecentVideosFragment newInstance(int position) {
        RecentVideosFragment fragment = new RecentVideosFragment();
        Bundle args = new Bundle();
        // Reuses the image tab's key, so both tabs store their index under the same name.
        args.putInt(RecentImagesFragment.TAB_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No list is created here, because fetchImageLocationAndName assigns a fresh one each time
        // the view is built.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // view must be set before setRecyclerView, which looks up the grid inside it.
        view = inflater.inflate(R.layout.nitheryamsoft_fragment_saved_video, container, false);
        setRecyclerView();
        return view;
    }

    /**
     * statusesRoot and saveRoot come from the constructor; the other fields are filled while the
     * view is built.
     */
    File statusesRoot;
    File saveRoot;
    File file;
    View view;
    RecyclerView recyclerView;
    ArrayList<WSCANAPPS_FileModel> fileModelArrayList;
    File[] listFile;
    WSCANAPPS_VideoGridRecycerAdapter adapter;
    /**
     * True while the selection group is shown; onCreateOptionsMenu reads it so a rebuilt menu
     * shows the matching group.
     */
    boolean isImageSelecting;

    private void setRecyclerView(){
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.videoGridRecyclerView);
        // Three columns per row, as in the image tab.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setHasFixedSize(true);
        // fetchImageLocationAndName replaces fileModelArrayList, so the adapter must be built after
        // it with the new list.
        adapter = new WSCANAPPS_VideoGridRecycerAdapter(getActivity(), fileModelArrayList, Constants.RECENT_VIDEO);
        adapter.setClickListener(new WSCANAPPS_VideoGridRecycerAdapter.ClickListener() {
            @Override
            public void itemClicked(View view, int position) {
                // Every item callback enters selection mode; the position is not read.
                onItemLongClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void fetchImageLocationAndName(){
        // If storage is not mounted, file keeps its earlier value, which is null on the first
        // call, so an empty list is built.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            file = new File( statusesRoot+File.separator);
            Log.e("file location",file.toString());
        }
        // As in the image tab, the list is rebuilt on every call rather than appended to.
        fileModelArrayList = new ArrayList<>();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            if(listFile != null ) {
                for (int i = 0; i < listFile.length; i++) {
                    String filepath = listFile[i].getAbsolutePath();
                    // This is a substring match on the full path, so "clip.mp4" matches but
                    // "clip.MP4" does not; the file name field is left unset on these models.
                    if (filepath.contains(".mp4")) {
                        WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageChecked(false);
                        fileModelArrayList.add(fileModel);
                    }
                    // Every entry is logged, whether it is listed or not.
                    Log.e("file path string ",filepath);
                }
            }
        }
    }

    public void onItemLongClick(int i) {
        isImageSelecting = true;
        // menu must already be set by onCreateOptionsMenu, or this call throws a
        // NullPointerException.
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the video menu and keeps it so later clicks and the save dialog can swap
        // groups.
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_video_fragment,menu);
        this.menu = menu;
        // One of the two groups is shown, picked by isImageSelecting, so rebuilding the menu keeps
        // the current mode.
        if(isImageSelecting){
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        }else{
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Ends selection by restoring the normal group and hiding the checkboxes through the
        // adapter.
        if (id == R.id.action_close ) {
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
            return true;
        }
        else if (id == R.id.action_download) {
            // Only opens the confirm dialog; the copy runs on Yes.
            SaveFiles();
            return true;
        }
        else if (id == R.id.action_rate_us) {
            try {
                String str   = getContext().getPackageName();
                // Falls back to the web store page when no app handles the market: link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+str)));
            } catch (ActivityNotFoundException anfe) {
                String str   = getContext().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+str)));
            }
            return true;
        }
        else if (id == R.id.action_share_this_app ) {
            // Shares a text link to this app, not the checked videos.
            shareThisApp();
            return  true;
        }
        else if (id == R.id.action_select_all ) {
            // Checks every cell through the adapter.
            adapter.selectAllImages();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a chooser for the plain-text app link and adds one LabeledIntent for each plain-text
     * ACTION_SEND handler found, so each handler appears as its own entry with its app label and
     * icon. Every entry carries the same subject, and a text made of the share_subject string
     * followed by the store link for this package.
     */
    public void shareThisApp(){
        Resources res = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,"statussaver");
        String emailBody = "\n"+res.getString(R.string.share_subject)+"\n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody +
                "https://play.google.com/store/apps/details?id="+getContext().getPackageName()+" \n\n");
        // Used only to ask which activities accept plain-text ACTION_SEND; this intent is never
        // started.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent, res.getString(R.string.share_chooser_text));
        PackageManager pm = getContext().getPackageManager();
        // An empty result leaves the extra-entry array empty.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(i, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int n = 0; n < resInfo.size(); n++) {
            ResolveInfo ri = resInfo.get(n);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            // Setting the component sends each intent straight to that one activity.
            intent.setComponent(new ComponentName(packageName,
                    ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,"statussaver");
            String emailBody2 = "\n"+res.getString(R.string.share_subject)+"\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, emailBody2 +
                    "https://play.google.com/store/apps/details?id="+getContext().getPackageName()+"\n\n");
            intentList.add(new LabeledIntent(intent, packageName, ri
                    .loadLabel(pm), ri.icon));
        }
        // EXTRA_INITIAL_INTENTS takes an array, so the list is converted.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList
                .size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Fills the shared savefiles with the checked video names and asks for confirmation; the copy
     * runs only on Yes.
     */
    public void SaveFiles() {

        // Clearing the shared list drops any names that an earlier image-tab save left in it.
        RecentImagesFragment.savefiles.clear();
        int count =0;
        for (int i = 0; i< fileModelArrayList.size(); i++) {
            if(fileModelArrayList.get(i).getImageChecked()){
                count++;
                // lastIndexOf returns -1 when there is no slash, so the +1 keeps the whole string,
                // e.g. "v.mp4" stays "v.mp4".
                String imgName = fileModelArrayList.get(i).getImageFilePath().substring(fileModelArrayList.get(i).getImageFilePath().lastIndexOf("/")+1);
                RecentImagesFragment.savefiles.add(imgName);
            }
        }

        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        // For example, three checked videos give "Are you sure to save 3 videos ?".
        alertDialogue.setMessage("Are you sure to save "+count+" videos ?");
        alertDialogue.setCancelable(true);
        // The buttons exist only once the dialog is shown, so they are coloured in the show
        // listener.
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialogue.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        alertDialogue.setButton(AlertDialog.BUTTON_POSITIVE,"Yes" ,new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Copies each name in savefiles from the status folder to saveRoot; the first
                    // file that fails stops the rest.
                    copyDirectory(statusesRoot, saveRoot);
                    Toast.makeText(getContext(), "Selected Vedio has been downloaded.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Runs even when the copy threw, so the selection ends either way; the toast tells
                // whether the videos were saved.
                isImageSelecting = false;
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2, true);
                adapter.hideAllCheckbox();
                alertDialogue.dismiss();
            }
        });

        alertDialogue.setButton(AlertDialog.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog; the names stay in savefiles until the next save
                // clears them.
                alertDialogue.dismiss();

            }});
        alertDialogue.show();
        Window window = alertDialogue.getWindow();
        window.setGravity(Gravity.CENTER);


    }
    // Copies only the files named in RecentImagesFragment.savefiles from the source folder to the target folder.
    public void copyDirectory(File source, File target) throws IOException {
        // Called with the two roots, this branch runs once per saved name, and each recursion
        // takes the file branch. A missing status folder falls to the file branch, fails to open,
        // and throws an IOException to the dialog.
        if (source.isDirectory()) {
            if (!target.exists()) {
                // Creates saveRoot and any missing parents before the first copy.
                target.mkdirs();
            }
            for (int i =0;i<RecentImagesFragment.savefiles.size();i++) {
                // For example, "v.mp4" copies statusesRoot/v.mp4 to saveRoot/v.mp4.
                copyDirectory( new File(source, RecentImagesFragment.savefiles.get(i)), new File(target, RecentImagesFragment.savefiles.get(i)));
            }
        } else {
            // Any existing file at target is overwritten. Both streams close, even when a step throws.
            try (FileInputStream fin = new FileInputStream(source);
                 FileOutputStream fout = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream; each pass writes only the len bytes read, up
                // to 1024.
                while ((len = fin.read(buf)) > 0) {
                    fout.write(buf, 0, len);
                }
            }
        }
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
