/*
 * Plays one video whose path arrives in the "Vplay" extra and lets the user either copy it into a
 * save folder or send it to another app. getViewSrc stores the video's file name in the shared
 * static savefiles list. copyDirectory later reads that list to pick which file under statusesRoot
 * to copy into saveRoot. The "type" extra decides which options menu appears. Both the menu item
 * and the on-screen downloads button run the same copy.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.R;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WSCANAPPS_VideoPlayer extends AppCompatActivity {
	VideoView myVideoView;
	String filename;
	/**
	 * Static, so every instance shares it. getViewSrc clears it and adds the current file name, so
	 * after each opened video it holds one entry.
	 */
	static ArrayList<String> savefiles=new ArrayList<>();
	File statusesRoot;
	File saveRoot;
	public WSCANAPPS_VideoPlayer() {
		// Both roots are built from the external storage directory when the activity is
		// constructed, and copies always go from the first to the second.
		statusesRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
		saveRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
	}
	int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nitheryamsoft_activity_vidplayer);

		myVideoView = findViewById(R.id.myvideoview);
		// getViewSrc fills savefiles and filename here, which must happen before any copyDirectory
		// call reads the list.
		myVideoView.setVideoPath(getViewSrc());
		myVideoView.requestFocus();
		myVideoView.start();
		setMediaController();
		type=getIntent().getExtras().getInt("type");
		ImageView back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.action_downloads)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							copyDirectory(statusesRoot, saveRoot);
							Toast.makeText(getApplicationContext(), "Successfully downloaded", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				});

	}

	private void setMediaController() {
		myVideoView.setMediaController(new MediaController(this));
	}

	private String getViewSrc(){
		savefiles.clear();
		// Keeps only the text after the last slash, so "/a/b/clip.mp4" gives "clip.mp4". A path
		// with no slash gives lastIndexOf -1, which keeps the whole string.
		filename=getIntent().getExtras().getString("Vplay").substring
				(getIntent().getExtras().getString("Vplay").lastIndexOf("/")+1);
		savefiles.add(filename);
		return getIntent().getExtras().getString("Vplay");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A RECENT_VIDEO type shows the download menu. Any other value shows repost, including a
		// missing extra, which getInt reads as 0.
		if(type==Constants.RECENT_VIDEO){
			getMenuInflater().inflate(R.menu.download, menu);
		}
		else {
			getMenuInflater().inflate(R.menu.repost, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.action_download){
			try {
				copyDirectory(statusesRoot,saveRoot);
				Toast.makeText(getApplicationContext(),"Successfully downloaded",Toast.LENGTH_SHORT).show();
			}
			catch (IOException e){
				Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		else if(item.getItemId()==R.id.action_repost){
			// The file is exposed through the app's FileProvider, whose authority is the package
			// name plus ".provider". The send intent is limited to one fixed target package.
			Uri imgpath= FileProvider.getUriForFile(this, this.getPackageName()
					+".provider", new File(getIntent().getExtras().getString("Vplay")));
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM,imgpath );
			intent.setPackage("com.whatsapp");
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Recursive copy. A directory source creates the target folder if needed, then copies only the
	 * child names listed in savefiles, not every entry. A file source is copied byte for byte. A
	 * missing source is not a directory, so it takes the file branch and FileInputStream throws,
	 * which both callers report as "Something went wrong".
	 */
	public void copyDirectory(File sourceLocation , File targetLocation)
			throws IOException {
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				targetLocation.mkdirs();
			}

			for (int k = 0; k <savefiles.size(); k++) {
				copyDirectory(new File(sourceLocation, savefiles.get(k)), new File(targetLocation, savefiles.get(k)));
			}
		}else{
			// Both streams close, even when a step throws.
			try (FileInputStream in = new FileInputStream(sourceLocation);
				 FileOutputStream out = new FileOutputStream(targetLocation)) {
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop, and each pass moves at
				// most 1024 bytes.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
		}

	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
