/*
 * Lists the contents of a Dropbox folder for browsing and, unless opened for download, shows a
 * button for using the current path. onCreate builds the Dropbox session from tokens kept in the
 * "gsedropboxprefs" preferences. loadPath either starts authentication or runs LoadFilesTask,
 * which fetches metadata for currentPath off the main thread and puts a fresh adapter on the list
 * when done. On return from sign-in, onResume stores the new tokens and reloads the root folder.
 * The static entries, adapter and currentPath, together with the static helpers, are shared with
 * the separate click listener classes.
 */
package com.belneren.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.android.AuthActivity;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.xbmcaddonexplorer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class DropboxexplorerActivity extends Activity {
    ///////////////////////////////////////////////////////////////////////////
    //                      Your app-specific settings.                      //
    ///////////////////////////////////////////////////////////////////////////
    final static private String APP_KEY = "YOUR_APP_KEY";
    /**
     * Together with APP_KEY it forms the session's AppKeyPair; APP_KEY also names the db- URL
     * scheme checked in onCreate.
     */
    final static private String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * linked mirrors the last value passed to updateLinkState.
	 */
	boolean linked, ready = true;
    private ProgressBar progressBar;
    /**
     * Replaced by a new list on each LoadFilesTask and read through this static field;
     * onPostExecute rebuilds the adapter over it.
     */
    public static ArrayList<DropboxAPI.Entry> entries;
    static FileListAdapter adapter;
    ListView listView;
    ImageButton backButton;
    private ImageButton homeButton, refreshButton;
    TextView pathText;
    private Button authButton, usePathButton;
    /**
     * The folder shown on screen and the one getEntries queries; loadPath sets it before the task
     * starts.
     */
    public static String currentPath;
    DropboxAPI<AndroidAuthSession> dropboxApi;

    private LoadFilesTask loadTask;
    private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);

    // Entry points for the listeners of this screen.
    static void openPath(DropboxexplorerActivity activity, String path) {
        activity.loadPath(path);
    }

    static boolean markReady(DropboxexplorerActivity activity, boolean value) {
        activity.ready = true;
        return true;
    }

    // Unlinks the session, forgets the stored tokens and updates the button.
    static void unlink(DropboxexplorerActivity activity) {
        activity.dropboxApi.getSession().unlink();
        SharedPreferences.Editor edit = activity.getSharedPreferences("gsedropboxprefs", Context.MODE_PRIVATE).edit();
        // clear() removes both token keys, so the next onCreate finds no stored tokens.
        edit.clear();
        edit.commit();
        activity.updateLinkState(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_browser);
        FileBrowserHelper.loadSettings(this);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        listView = (ListView)findViewById(R.id.list);
        // The list shows android.R.id.empty while it has no entries, for example before the first
        // load finishes.
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(itemClickListener);
        // The list has to exist before the adapter is built over it; each later load replaces
        // both.
        entries = new ArrayList<DropboxAPI.Entry>();
        adapter = new FileListAdapter(this, entries);
        listView.setAdapter(adapter);
        backButton = (ImageButton)findViewById(R.id.backbutton);
		backButton.setOnClickListener(new ParentFolderClickListener(this));
		homeButton = (ImageButton)findViewById(R.id.homebutton);
		homeButton.setOnClickListener(new RootClickListener(this));
		refreshButton = (ImageButton)findViewById(R.id.refreshbutton);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		// A long press on the list opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
        // We create a new AuthSession so that we can use the Dropbox API.
        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys);
        // Tokens are stored in one of two forms, both written by onResume: ACCESS_KEY "oauth2:"
        // with the OAuth 2 token in ACCESS_SECRET, or an OAuth 1 key and secret.
        SharedPreferences prefs = getSharedPreferences("gsedropboxprefs", Context.MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);

		// If the keys are null, then tokens are not available.
		if (key == null || secret == null || key.length() == 0
				|| secret.length() == 0) {
		} else {
			// An "oauth2:" key means the secret holds an OAuth 2.0 access token.
			if (key.equals("oauth2:")) {
				session.setOAuth2AccessToken(secret);
			} else {
				// Otherwise the stored values are an OAuth 1 token pair.
				AccessTokenPair accessToken = new AccessTokenPair(key, secret);
				session.setAccessTokenPair(accessToken);
			}
		}
		// Without stored tokens the session has no credentials, so isLinked reports false and the
		// first loadPath starts authentication.
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);

        // Display the proper error message if the key and secret haven't been set.
        if (APP_KEY.startsWith("CHANGE") || APP_SECRET.startsWith("CHANGE"))
        {
            showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
        }
        else
        {
            // Check if the app has set up its manifest properly.
            Intent testIntent = new Intent("android.intent.action.VIEW");
            // The scheme is "db-" plus the app key; unless the manifest declares an activity for
            // it, the test intent below matches nothing.
            String scheme = "db-" + APP_KEY;
            String uri = scheme + "://" + "1" + "/test";
            testIntent.setData(Uri.parse(uri));
            PackageManager pm = getPackageManager();
            // An empty match list only produces a toast; setup continues regardless.
            if (0 == pm.queryIntentActivities(testIntent, 0).size())
            {
                showToast("URL scheme in your app's " +
                        "manifest is not set up correctly. You should have a " +
                        "com.dropbox.client2.android.AuthActivity with the " +
                        "scheme: " + scheme);
            }
        }
        authButton = (Button) findViewById(R.id.auth_button);
        authButton.setOnClickListener(new AuthClickListener(this));
        usePathButton = (Button) findViewById(R.id.usethispath);
        usePathButton.setOnClickListener(new SelectFinishClickListener(this));
      
        pathText = (TextView) findViewById(R.id.warning);
        // The launching intent must carry a "droptype" extra, because getStringExtra returns null
        // without it and the equals call would throw; "download" hides the path button and path
        // text.
        if(getIntent().getStringExtra("droptype").equals("download") ) {
        	usePathButton.setVisibility(View.GONE);
        	pathText.setVisibility(View.GONE);
        }
        // When linked, updateLinkState already loads the root, so the call below starts a second
        // load; when not linked, the call below starts authentication.
        updateLinkState(dropboxApi.getSession().isLinked());
        
        // Display the files in the root directory
        loadPath("/");
    }

    private void loadPath(String path) {
        // When unlinked, startAuthentication leaves for the Dropbox sign-in, and onResume picks up
        // the result when the user comes back.
        if (!dropboxApi.getSession().isLinked()) {
            dropboxApi.getSession().startAuthentication(this);

        } else {
        	currentPath = path;
        	pathText.setText(currentPath);
        	// A new task is built for each load, because an AsyncTask can be executed only once.
        	loadTask = new LoadFilesTask(path);
        	try {
				loadTask.execute(new URL("http://WEWE.COM"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} 
        	
        }
    }
    
    /**
     * Runs getEntries off the main thread, then binds the new list on the main thread.
     */
    final class LoadFilesTask extends AsyncTask<URL, Integer, Integer> {
    	private DropboxexplorerActivity activity;
        private String path;

        public LoadFilesTask(String s) {
            activity = DropboxexplorerActivity.this;
            path = s;
        }

		@Override
		protected final void onPreExecute() {
			activity.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		public final Integer doInBackground(URL... arg0) {
			return loadFiles();
		}

		@Override
		public final void onPostExecute(Integer t) {
			// Binding a new adapter to the freshly built list is what updates the screen; the
			// static adapter field is replaced as well.
			activity.progressBar.setVisibility(View.GONE);
			adapter = new FileListAdapter(activity, entries);
	        listView.setAdapter(adapter);

			
		}

		@Override
		public final void onProgressUpdate(Integer... values) {
		}
		
		/**
		 * Any exception leaves entries unchanged, and the method still returns 0.
		 */
		private Integer loadFiles() {
			try {
                ArrayList<DropboxAPI.Entry> files = activity.getEntries();
                currentPath = path;
                // A new list: the adapter on screen keeps the old one until onPostExecute.
                entries = new ArrayList<DropboxAPI.Entry>();
                for (DropboxAPI.Entry file : files) {
                	entries.add(file);
                }

            } catch (Exception e) {
            }
			return 0;
		}
    }

    /**
     * Blocking network call, so it must run off the main thread; LoadFilesTask calls it from
     * doInBackground. It asks for the metadata of currentPath with up to 1000 children listed, no
     * hash and no revision, and copies its contents. A DropboxException is logged and yields an
     * empty list, which shows as an empty folder.
     */
    public final ArrayList<DropboxAPI.Entry> getEntries() {
        ArrayList<DropboxAPI.Entry> list = new ArrayList<DropboxAPI.Entry>();
        
		try {
			DropboxAPI.Entry files = dropboxApi.metadata(currentPath, 1000,
			        null, true, null);
			 for (DropboxAPI.Entry file : files.contents) {
			    list.add(file);
			 }
		} catch (DropboxException e) {
			e.printStackTrace();
		}
       

        return list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo){
		// Only the file list gets a menu, and that menu holds just a header title with no items.
		if (v.getId() == R.id.list){
			menu.setHeaderTitle("Chromecast");
		}
	}

    @Override
    public void onResume() {
        super.onResume();
  	 
        FileBrowserHelper.loadSettings(this);
            
        AndroidAuthSession session = dropboxApi.getSession();

        // If the user has returned to our app from the token approval on the
        // website, then this queries the session to see if you completed the
        // authentication process.
		boolean canAuth = false;
		// The sign-in result intent is read from the Dropbox SDK's AuthActivity; when it is null
		// there is nothing to process.
		Intent authIntent = AuthActivity.result;
		// If the intent is not null, we can attempt to authenticate.
		if (authIntent != null) {
			String aToken = authIntent
					.getStringExtra("ACCESS_TOKEN");
			String aSecret = authIntent
					.getStringExtra("ACCESS_SECRET");
			String uid = authIntent.getStringExtra("UID");

			// canAuth needs all three extras present and non-empty. Because the checks below
			// repeat these, their IllegalArgumentException branches cannot fire on this path, and
			// only IllegalStateException is caught.
			canAuth = !(aToken == null || aToken.equals("") || aSecret == null
					|| aSecret.equals("") || uid == null || uid.equals(""));
		}
		if (canAuth) {
			// We can authenticate! Time to save the authentication information.
			// For this, we get the authentication Intent and verify what it contains
			// before saving it into our saved preferences.
			try {
				Intent intent = AuthActivity.result;
				if (intent == null) {
					throw new IllegalStateException();
				}
				String aToken = intent
						.getStringExtra("ACCESS_TOKEN");
				if (aToken == null || aToken.length() == 0) {
					throw new IllegalArgumentException(
							"Invalid result intent passed in. Missing access token.");
				}
				String aSecret = intent
						.getStringExtra("ACCESS_SECRET");
				if (aSecret == null || aSecret.length() == 0) {
					throw new IllegalArgumentException(
							"Invalid result intent passed in. Missing access secret.");
				}
				String uid = intent.getStringExtra("UID");
				if (uid == null || uid.length() == 0) {
					throw new IllegalArgumentException(
							"Invalid result intent passed in. Missing uid.");
				}
				// Now, we set the resulting token and secret into our session
				// object, and from here on you can use the DropboxAPI object
				// normally.
				if (aToken.equals("oauth2:")) {
					session.setOAuth2AccessToken(aSecret);
				} else {
					session.setAccessTokenPair(new AccessTokenPair(aToken, aSecret));
				}

				// OAuth 2
				String oauth2AccessToken = session.getOAuth2AccessToken();
				// Saved in the same two-key form onCreate reads, so the next launch starts linked.
				if (oauth2AccessToken != null) {
					SharedPreferences prefs = getSharedPreferences(
							"gsedropboxprefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("ACCESS_KEY", "oauth2:");
					edit.putString("ACCESS_SECRET", oauth2AccessToken);
					edit.commit();
				} else {
					// OAuth 1
					AccessTokenPair tokens = session.getAccessTokenPair();
					if (tokens != null) {
						SharedPreferences prefs = getSharedPreferences(
								"gsedropboxprefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("ACCESS_KEY", tokens.key);
						edit.putString("ACCESS_SECRET", tokens.secret);
						edit.commit();
					}
				}

				// This also reloads the root folder through updateLinkState.
				updateLinkState(true);

			} catch (IllegalStateException e) {
				showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
				Log.i("belneren", "Error authenticating", e);
			}
		
			
        }
    }
    
    /**
     * Sets the auth button label. Linking also loads the root, which starts authentication again
     * if the session is not actually linked.
     */
    private void updateLinkState(boolean linked){
    	this.linked = linked;
    	if(linked){
    		authButton.setText("Unlink from Dropbox");
    		loadPath("/");
    	}
    	else {
    		authButton.setText("Link with Dropbox");
    	}
    }
    
    private void showToast(String msg) {
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

}
