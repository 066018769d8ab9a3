package com.belneren.filemanager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;


public class fileexplorersambalocal extends Activity
{
	/**
	 * Shared static list: each load fills a fresh instance off the UI thread, and the adapter set
	 * in onPostExecute wraps it.
	 */
	public static ArrayList<String> currentFiles = null;

	public static String currentPath;

	private ImageButton homeButton;
	private ImageButton refreshButton;
	private Button okButton;
	private FolderLoadTask loadTask;
	private ProgressBar progressBar;
	static FileListAdapter fileAdapter;

	private TextView folderPathView;

	ImageButton backButton;
	ListView listView;
	boolean loaded=false;
	{
	// Instance initializer, so loaded is true for every instance once constructed.
	loaded=true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_browser_sambalocalbrowse);
		FileBrowserHelper.loadSettings(this);

		String state = Environment.getExternalStorageState();
		// Missing external storage only warns; loading still goes ahead below.
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{

			Toast sd_toast =
				Toast.makeText(this, getString(R.string.sdcardnotfound), Toast.LENGTH_SHORT);
			sd_toast.show();

		}

		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setOnItemClickListener(itemClickListener);

		folderPathView = (TextView) findViewById(R.id.folderpath);

		currentFiles = new ArrayList<String>();
		fileAdapter = new FileListAdapter(this, currentFiles);
		listView.setAdapter(fileAdapter);
		// Starts at the external storage root and falls back to FileBrowserHelper.homePath when
		// that is not a directory or the check throws.
		String startPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		try
		{

			File test = new File(startPath);
			if (!test.exists() || !test.isDirectory())
			{
				// A regular file at that path is handed to FileBrowserHelper.openFile before the fallback path is
				// used.
				if (test.exists() && test.isFile())
				{
					FileBrowserHelper.openFile(this, test);

				}
				startPath = FileBrowserHelper.homePath;

			}

			else
			{
				startPath = test.getAbsolutePath();
			}

		}
		catch (Exception ex)
		{

			startPath = FileBrowserHelper.homePath;
		}

		try
		{

			File f = new File(startPath);
			// Only an existing directory is loaded; otherwise the list stays empty and the path
			// label stays unset.
			if (f.exists() && f.isDirectory())
			{
				this.loadFolder(f.getAbsolutePath());
				}

				
				
		}

		catch (Exception ex)
		{
			Toast.makeText(this, "cannot load filesystem", Toast.LENGTH_SHORT).show();
		}

		backButton = (ImageButton) findViewById(R.id.backbutton);
		backButton.setOnClickListener(new ParentDirClickListener(this));

		homeButton = (ImageButton) findViewById(R.id.homebutton);
		homeButton.setOnClickListener(new StorageRootClickListener(this));

		refreshButton = (ImageButton) findViewById(R.id.refreshbutton);
		refreshButton.setOnClickListener(new CurrentDirClickListener(this));

		okButton = (Button) findViewById(R.id.okbutton);
		okButton.setOnClickListener(new SelectResultClickListener(this));

		this.registerForContextMenu(listView);
		
		

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	final private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);
	

	/**
	 * The path label updates at once; the list changes only when the background task finishes.
	 */
	final void loadFolder(String path)
	{

		currentPath = new String(path);

		this.folderPathView.setText(this.currentPath);

		loadTask = new FolderLoadTask(path);
		try
		{
			// doInBackground ignores its URL argument; the checked MalformedURLException forces
			// the catch.
			loadTask.execute(new URL[]{new URL("http://WEWE.COM")});
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}

	}

	final class FolderLoadTask extends AsyncTask<URL, Integer, Object>
	{
		private String path;

		private fileexplorersambalocal owner;

		@Override
		final public void onProgressUpdate(Integer... progress)
		{

			
		}

		@Override
		final public Object doInBackground(URL[] urls)
		{
			return loadFiles();
		}

		@Override
		final public void onPostExecute(Object res)
		{
		
			this.owner.progressBar.setVisibility(View.GONE);
			// Builds a fresh adapter over the same static list, using the application context.
			fileAdapter = new FileListAdapter(this.owner.getApplicationContext(),currentFiles);
			this.owner.listView.setAdapter(fileAdapter);
		}

		public FolderLoadTask(String path)
		{
			owner = fileexplorersambalocal.this;
			this.path = path;
		}

		/**
		 * Runs off the UI thread. If FileBrowserHelper.listFiles throws, currentFiles keeps its
		 * previous contents; the result is always 0.
		 */
		private Integer loadFiles()
		{
			try
			{
				ArrayList<String> newFiles = FileBrowserHelper.listFiles(path);
				
				currentPath = path;
				// A fresh list, so the one the shown adapter wraps is not changed off the UI thread.
				fileexplorersambalocal.currentFiles = new ArrayList<String>();
				//clear list
				if (!fileexplorersambalocal.currentFiles.isEmpty())
				{
				fileexplorersambalocal.currentFiles.clear();
				}
				// Fills the new list, so contents are replaced rather than appended.
				for(String str:newFiles)
				{
					fileexplorersambalocal.currentFiles.add(str);
				}

			}
			catch (Exception ignored)
			{

			}
			return 0;
		}

		@Override
		protected final void onPreExecute()
		{
			// Runs on the UI thread before doInBackground, so the spinner shows during loading.
			this.owner.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

	}

}
