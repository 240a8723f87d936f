/*
 * Lists the image files found in a status folder on external storage as a three-column grid, lets
 * the user check some of them, and copies the checked ones into a save folder or shares them.
 * Building the view runs fetchImageLocationAndName to fill fileModelArrayList, then hands that
 * same list to the grid adapter. SaveFiles and the share action read the checked flags on those
 * models. A cell click sets isImageSelecting and swaps the two menu groups, so onCreateOptionsMenu
 * must have stored menu before that happens. Saving first gathers the checked file names into the
 * static savefiles list, which the video tab also clears and fills, and copyDirectory then copies
 * only those names.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter.WSCANAPPS_ImageGridRecycerAdapter;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.models.WSCANAPPS_FileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RecentImagesFragment extends Fragment {

    /**
     * Bundle key for the tab index given to newInstance; the video tab stores its index under this
     * same key.
     */
    public static final String TAB_POSITION = "tab_position";
    File statusesRoot;
    AlertDialog alertDialogue;
    /**
     * Static, so one list is shared by every instance of this class and by RecentVideosFragment;
     * each SaveFiles call clears and refills it before the confirm dialog, and copyDirectory reads
     * it when Yes is pressed.
     */
    static ArrayList<String> savefiles = new ArrayList<>();
    File saveRoot;
    String filepath;
    String fileNames;
     File[] listFile;
    File file;
    View view;
    RecyclerView recyclerView;
    /**
     * One model per listed image, in listFiles order; it is cleared in place rather than replaced,
     * so the adapter keeps the object it was given.
     */
    ArrayList<WSCANAPPS_FileModel> fileModelArrayList;
    WSCANAPPS_ImageGridRecycerAdapter adapter;
    Context mContext;
    Menu menu;
    /**
     * True while the selection group is shown; onCreateOptionsMenu reads it so a rebuilt menu
     * shows the matching group.
     */
    boolean isImageSelecting;

    private OnFragmentInteractionListener mListener;

    public RecentImagesFragment() {
        // Images are listed from this folder, and the copies are saved to saveRoot.
        statusesRoot =new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        saveRoot =new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    }

    /**
     * Stores the tab index in the arguments bundle, e.g. newInstance(0) stores 0 under
     * TAB_POSITION.
     */
    public static RecentImagesFragment newInstance(int  position) {
        RecentImagesFragment fragment = new RecentImagesFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The application context is kept for the package-name lookup in the rate action;
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        mContext = getActivity().getApplicationContext();
        // Created here, before onCreateView runs, because fetchImageLocationAndName calls clear on
        // it and would throw on null.
        fileModelArrayList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nitheryamsoft_fragment_saved_images, container, false);
        setRecyclerView();
        return view;
    }

    public void setRecyclerView(){
        // fileModelArrayList must be filled before the adapter is built, because the adapter is
        // handed this list.
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setHasFixedSize(true);
        adapter = new WSCANAPPS_ImageGridRecycerAdapter(getActivity(), fileModelArrayList, Constants.RECENT_IMAGE);
        adapter.setClickListener(new WSCANAPPS_ImageGridRecycerAdapter.ClickListener() {
            @Override
            public void itemClicked(View v, int position) {
                // Any item callback from the adapter enters selection mode; the position passed on
                // is not read there.
                onItemLongClick(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A long press on a cell starts selecting: the selection actions replace the others.
     */
    public void onItemLongClick(int i) {
        isImageSelecting = true;
        // menu is null until onCreateOptionsMenu has run, so this needs the options menu to exist
        // already.
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    public void fetchImageLocationAndName(){
        // When storage is not mounted, only a toast shows, and file keeps its earlier value, which
        // is null on the first call, so the list ends up empty.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            // Appending the separator leaves the same path, since File drops a trailing separator
            // when it normalizes the path.
            file = new File( statusesRoot +File.separator);
            Log.e("file location",file.toString());
        }
        // The list is emptied on every call, so a recreated view lists each image once.
        fileModelArrayList.clear();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null when the folder cannot be read, and this check turns that
            // into an empty list.
            if(listFile != null ) {
                for (int i = 0; i < listFile.length; i++) {
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();
                    // Matching is by suffix and is case-sensitive: "a.jpg" is listed, but "a.JPG"
                    // and "a.webp" are not.
                    if (fileNames.endsWith(".jpg") || fileNames.endsWith(".jpeg") || fileNames.endsWith(".png") || fileNames.endsWith(".gif")) {
                        WSCANAPPS_FileModel fileModel = new WSCANAPPS_FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageFileName(fileNames);
                        // Every image starts unchecked.
                        fileModel.setImageChecked(false);
                        fileModelArrayList.add(fileModel);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater adds this fragment's items, and the Menu is kept so later clicks
        // and the save dialog can swap groups.
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_images_fragment,menu);
        this.menu = menu;
        // After either branch exactly one of the two groups is visible, chosen by
        // isImageSelecting.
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

        // Leaves selection mode by swapping the groups back and asking the adapter to hide the
        // checkboxes.
        if (id == R.id.action_close ) {
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
            return true;
        }
        else if (id == R.id.action_download) {
            // Only opens the confirm dialog; the copy waits for Yes.
            SaveFiles();
            return true;
        }
        else if (id == R.id.action_rate_us) {
            try {
                String str   = mContext.getPackageName();
                // The market: scheme needs an app that handles it; without one, startActivity
                // throws ActivityNotFoundException and the web store page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+str)));
            } catch (ActivityNotFoundException anfe) {
                String str   = mContext.getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+str)));
            }
            return true;
        }
        else if (id == R.id.action_share_this_app ) {

            ArrayList<Uri> shareImageList = new ArrayList<>();
            // Collects a file: Uri for each checked image, in list order; with none checked, the
            // chooser still opens with an empty stream list.
            for(int i = 0; i< fileModelArrayList.size(); i++){
                if(fileModelArrayList.get(i).getImageChecked()){
                    Log.e("image is checked or not",""+fileModelArrayList.get(i).getImageChecked());
                    Log.e("imag file path for shar",fileModelArrayList.get(i).getImageFilePath());
                    File file = new File(fileModelArrayList.get(i).getImageFilePath());
                    Uri image = Uri.fromFile(file);
                    shareImageList.add(image);
                }
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // One MIME type is declared for the whole batch, whatever each file's extension.
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareImageList);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));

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
     * Gathers the checked names into savefiles and asks for confirmation; nothing is copied until
     * Yes is pressed, and No or a cancel leaves savefiles filled until the next call.
     */
    public void SaveFiles() {

        savefiles.clear();
        int count =0;
        for (int i = 0; i< fileModelArrayList.size(); i++) {
            if(fileModelArrayList.get(i).getImageChecked()){
                // count always equals the number of names added, e.g. two checked images give "Are
                // you sure to save 2 Images ?".
                count++;
                // Keeps only the part after the last slash, e.g. "/sdcard/x/a.jpg" gives "a.jpg".
                // copyDirectory joins it back onto statusesRoot.
                String imgName = fileModelArrayList.get(i).getImageFilePath().substring(fileModelArrayList.get(i).getImageFilePath().lastIndexOf("/")+1);
                savefiles.add(imgName);
            }
        }
        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        alertDialogue.setMessage("Are you sure to save "+count+" Images ?");
        alertDialogue.setCancelable(true);
        // The dialog's buttons exist only once it is shown, so their colours are set in the show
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
                    // If one copy throws, the remaining copies are skipped, along with the menu
                    // reset, and a failure toast shows. The dialog still closes.
                    copyDirectory(statusesRoot, saveRoot);
                    isImageSelecting = false;
                    menu.setGroupVisible(R.id.menuGroup1, false);
                    menu.setGroupVisible(R.id.menuGroup2, true);
                    adapter.hideAllCheckbox();
                    Toast.makeText(getContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Dismisses in both the success and the failure case.
                alertDialogue.dismiss();
            }
        });

        alertDialogue.setButton(AlertDialog.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                alertDialogue.dismiss();

            }});

        alertDialogue.show();
        Window window = alertDialogue.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    private static final int COPY_BUFFER_SIZE = 32 * 1024; // 32 KiB
    // Copies only the files named in savefiles from the source folder to the target folder.
    public void copyDirectory(File source, File target) throws IOException {
        // The first call, with the two roots, runs this branch once per saved name, and each
        // recursive call on a plain file takes the else branch. If statusesRoot is not a folder,
        // the else branch tries to open it as a file and the IOException reaches the dialog's
        // catch.
        if (source.isDirectory()) {
            if (!target.exists()) {
                // mkdirs creates missing parent folders too; if it cannot, opening the output file
                // below throws.
                target.mkdirs();
            }
            for (int i =0;i<savefiles.size();i++) {
                // Each name is joined to both folders, e.g. "a.jpg" copies statusesRoot/a.jpg to
                // saveRoot/a.jpg; a name missing from the source throws and stops the loop.
                copyDirectory( new File(source, savefiles.get(i)), new File(target, savefiles.get(i)));
            }
        } else {
            // Any existing file at target is overwritten. Both streams close, even when a step throws.
            try (FileInputStream fin = new FileInputStream(source);
                 FileOutputStream fout = new FileOutputStream(target)) {
                byte[] buf = new byte[1024];
                int len = 0;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // len bytes read, up to 1024.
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
