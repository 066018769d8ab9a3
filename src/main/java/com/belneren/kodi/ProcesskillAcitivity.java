/*
 * Lists installed media-center apps as cards and, on a tap, launches an app whose process is not
 * found or kills the background processes of one that is. onCreate starts a PackageLoadTask: it
 * shows a progress dialog, then, off the UI thread, collects PackageInfo for three fixed package
 * names plus every package named by a StreamStore installation. It builds cardItems and
 * cardAdapter from them, and onPostExecute attaches these to the list on the UI thread. It then
 * schedules RefreshTask on a Timer that onDestroy cancels. Running state is always derived by
 * findRunningPid matching a running process name against the package name stored in each card's
 * Bundle tag.
 */
package com.belneren.kodi;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belneren.b.Stream;
import com.belneren.b.StreamStore;
import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;

public class ProcesskillAcitivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

	/**
	 * Cleared by the PackageLoadTask constructor, created in onPreExecute and set back to null
	 * once dismissed or cancelled.
	 */
	public  ProgressDialog progressDialog;

	private  ActivityManager activityManager;

	/**
	 * Set only by startLoaderThread; onPostExecute stops it if it is still alive when loading
	 * ends.
	 */
	Thread loaderThread;
	CardAdapter<Card> cardAdapter;
	CardListView cardList;
	/**
	 * Raw list of Card objects, rebuilt by each loadPackages call and handed to cardAdapter in
	 * onPostExecute.
	 */
	public List cardItems;
	private FrameLayout addFrame;

	private PackageLoadTask loadTask;

	 /**
	  * Null until onPostExecute runs, so onDestroy must null-check it when the activity closes
	  * before loading finishes.
	  */
	 private Timer refreshTimer;
	 
	 /**
	  * Receives the empty message 0 that updateCardState sends after changing a card.
	  */
	 private Handler uiHandler = new UiHandler(this);
	 
	 /**
	  * A package found both among the fixed names and in the store is added twice.
	  */
	 List<PackageInfo> installedPackages;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addondepend_server);
		
		ActionBar ab=this.getSupportActionBar();
		
		ab.setIcon(R.drawable.gse_menu_on);

		addFrame = (FrameLayout) this.findViewById(R.id.frameLayout_add);
		cardList = (CardListView) this.findViewById(R.id.cardsList);
		addFrame.setVisibility(View.GONE);

		cardList.setCardSetupCallback(new ProcessCardClickListener(this, savedInstanceState));

		    Executors.newFixedThreadPool(5);

			addFrame.setOnClickListener(new AddFrameClickListener(this));
			
			
			
			activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			
			
			// Static flag on CardAdapter, cleared before the load task starts.
			CardAdapter.loading=false;
			loadTask = new PackageLoadTask();


			try {
				
				loadTask.execute(new URL[]{new URL("http://WEWE.COM")});
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			AppConfig.retryCount++;
			MainActivity.showInterstitialIfDue();
			MainActivity.readAdFlag();
		

	}

	/**
	 * Stores the thread on the activity so that onPostExecute can find and stop it later.
	 */
	static void startLoaderThread(ProcesskillAcitivity activity) {
		activity.loaderThread = new Thread(activity.loaderRunnable);
		activity.loaderThread.start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	
	/**
	 * Starts the app of the clicked card if it is not running, otherwise kills its background processes.
	 */
	public final void onCardClicked(int index, Card inCard) {
		 
		try{
			
		// Cards whose title contains "Download " are ignored without a toast.
		if(inCard.getTitle().contains("Download ")) return;
		// The tag must be a Bundle holding droid_packagename; a card without one throws, and the
		// catch shows the "Cannot start or stop" toast.
		Card card=cardAdapter.getItem(index);
		Bundle b=(Bundle) card.getTag();
		
		int pid=	findRunningPid(b.getString("droid_packagename").trim());
		
		// A pid of 0 means no running process has the package's name. A null launch intent makes
		// startActivity throw, which the catch below handles.
		if(pid==0){
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(b.getString("droid_packagename").trim());
			startActivity(launchIntent);
			Toast.makeText(this, card.getTitle()+"  NOT RUNNING" +
					" AND STARTING", Toast.LENGTH_SHORT).show();
			
		}else{
			Toast.makeText(this, card.getTitle()+"  RUNNING" +
					" AND STOPPING", Toast.LENGTH_SHORT).show();
			final List<ActivityManager.RunningAppProcessInfo>  processes=activityManager.getRunningAppProcesses();
			// Calls killBackgroundProcesses once for each process entry whose name equals the
			// package name, ignoring case.
			for(int i=0;i<processes.size();i++){
				final ActivityManager.RunningAppProcessInfo appProcess=processes.get(i);
				if(appProcess.processName.equalsIgnoreCase(b.getString("droid_packagename").trim())){
					final int processPid=appProcess.pid;
					
					activityManager.killBackgroundProcesses(b.getString("droid_packagename").trim());
				}
			}
		}
		// The process list is read again straight away, so a just-launched app may still show as
		// not running at this point.
		this.updateCardState(card);
		
		}catch(Exception e){
			Toast.makeText(this, "Cannot start or stop " + inCard.getTitle(), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (refreshTimer != null) refreshTimer.cancel();
		super.onDestroy();
	}

	
	/**
	 * Finds the PID of the running process with the given name.
	 * @param pName the process name
	 * @return the PID of the matching process, or 0 if none is running
	 */
	private int findRunningPid(String pName){
		// Stays 0 when nothing matches; if several processes match, the pid of the last one is
		// kept.
		int thePid=0;
		final List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses(); 
		
		for (int i=0; i<pids.size(); i++){
			final ActivityManager.RunningAppProcessInfo appProcess=pids.get(i);
			// Only the exact process name matches, so a process named like "pkg:service" is not
			// counted.
			if(appProcess.processName.equalsIgnoreCase(pName)){
				thePid=appProcess.pid;
			}
		}
		return thePid;
	}
	
	  void updateCardState(final Card card){
		  
		// The card's tag must carry the Bundle set in loadPackages, or this line throws.
		int pid=	findRunningPid(((Bundle) card.getTag()).getString("droid_packagename").trim());
		
		if(pid==0){
		
			 card.setThumbnail(getResources().getDrawable(R.drawable.gse_menu_off));
			
			 card.setDescription(card.getTitle()+" IS NOT RUNNING\n"+getString(R.string.process_clicktorun));
			  
			 // Both branches change the card first and then send message 0, so the list redraws
			 // with the new thumbnail and text.
			 uiHandler.sendEmptyMessage(0);
		}else{

			 card.setThumbnail(getResources().getDrawable(R.drawable.gse_menu_on));
			
 		  card.setDescription(card.getTitle()+" IS RUNNING\n"+getString(R.string.process_clicktostop));
 		  
 		uiHandler.sendEmptyMessage(0);
			
			 
		 }
		  
	  }
	  
	  /**
	   * Initialized along with the other fields, before onCreate runs, so startLoaderThread can
	   * use it at any time.
	   */
	  Runnable loaderRunnable = new LoaderRunnable(this);
	  
	final class PackageLoadTask extends AsyncTask {

		/**
		 * Exposes the outer activity to helpers such as RefreshTask.
		 */
		final ProcesskillAcitivity owner = ProcesskillAcitivity.this;

		private PackageLoadTask() {
			progressDialog = null;
		}

		@Override
		protected final void onPreExecute() {
			progressDialog = new ProgressDialog(ProcesskillAcitivity.this);
			progressDialog.setMessage(getText(R.string.pleasewait));
			progressDialog.show();
		}

		@Override
		protected final Object doInBackground(final Object[] urls) {
			 return loadPackages();
		}

		@Override
		protected final void onPostExecute(final Object result) {
		
			// Appended after the CardHeader that loadPackages already added, so the header comes
			// first.
			cardAdapter.addAll(cardItems);
			cardList.setAdapter(cardAdapter);
			cardList.invalidateViews();
			
			 if (progressDialog!=null && progressDialog.isShowing())
			         progressDialog.dismiss();
			
			progressDialog=null;
			
			if (loaderThread != null && loaderThread.isAlive())
				loaderThread.stop();

			// refresh the running state of the cards every second
			 refreshTimer =
				      new Timer();
				    // The first run starts with no delay, then repeats every 1000 ms until
				    // refreshTimer is cancelled.
				    refreshTimer.schedule(new RefreshTask(this),
				      0, 1000);
			

		}

		@Override
		protected final void onCancelled(final Object result) {
			try{
			// A dialog that is missing or hidden is dropped without dismissal; an
			// IllegalArgumentException from dismiss is swallowed.
			if (progressDialog==null || !progressDialog.isShowing())
			         progressDialog=null;
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog=null;
			}catch(IllegalArgumentException xx){}
		}

		private Integer loadPackages() {
			Context context = ProcesskillAcitivity.this;
			// Fresh collections on every load, so a rerun never keeps entries from an earlier run.
			cardItems = new ArrayList();
			installedPackages = new ArrayList<PackageInfo>();
			cardAdapter = new CardAdapter<Card>(context);
		
			// The fixed names are checked first, so those apps appear before the store entries.
			addPackageIfInstalled("org.xbmc.xbmc",ProcesskillAcitivity.this);
			addPackageIfInstalled("org.xbmc.kodi",ProcesskillAcitivity.this);
			addPackageIfInstalled("com.semperpax.spmc",ProcesskillAcitivity.this);

			List<Stream> keys = new ArrayList<Stream>();
			// The store is opened only long enough to read its installations; each Stream's
			// getAux1 value is used as a package name.
			appStore = new StreamStore(ProcesskillAcitivity.this);
			appStore.open();
			knownApps = appStore.getInstallations();
			appStore.close();

			PackageManager pm = getPackageManager();
			for (int i = 0; i < knownApps.size(); i++) {
				Stream stream = knownApps.get(i);
				try {
					// Store entries whose package is not installed are skipped, so they never get
					// a card.
					PackageInfo packageInfo = pm.getPackageInfo(stream.getAux1(), PackageManager.GET_ACTIVITIES);
					installedPackages.add(packageInfo);
				} catch (PackageManager.NameNotFoundException e) {
					// Ignore exception
				}
			}

			// The count is installedPackages.size(), so it includes any package added twice.
			cardAdapter.add(new CardHeader("We found "
					+ installedPackages.size() + " XBMC/KODI related Apps",getString( R.string.process_warn1 )+"\n"+getString(R.string.process_warn2)));

			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo packInfo = installedPackages.get(i);
				Bundle b=new Bundle();
				// Same key that onCardClicked and updateCardState read back.
				b.putString("droid_packagename",packInfo.applicationInfo.packageName);
				try{
				 cardItems.add(new Card(""
						+ packInfo.applicationInfo.loadLabel(pm),
						packInfo.applicationInfo.loadLabel(pm)+" IS NOT RUNNING\n"+getString(R.string.process_clicktorun),
						 "<b>Please click for more info</b>")
						 .setThumbnailResource(context, R.drawable.gse_menu_off).setTag(b));
				}catch(Exception e){
					e.printStackTrace();
					 // Fallback when building the first card throws: the info text is joined into
					 // the description and the launcher icon is used.
					 cardItems.add(new Card(""
								+ packInfo.applicationInfo.loadLabel(pm),
								packInfo.applicationInfo.loadLabel(pm)+" IS NOT RUNNING\n"+getString(R.string.process_clicktorun)+
								 "<b>Please click for more info</b>")
								 .setThumbnailResource(context, R.drawable.ic_launcher).setTag(b));
				}

			}





				return 0;
		}
	}

	/**
	 * Appends to installedPackages, so it must run after loadPackages has created that list; it
	 * returns true only if the package is found.
	 */
	private boolean addPackageIfInstalled(String pkg,Context context) {
		PackageInfo appInfo = null;
		PackageManager pm = context.getPackageManager();
		try {
			appInfo = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
			installedPackages.add(appInfo);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Package is not installed.
			return false;
		}
	}

	/**
	 * Replaced by the store's result in loadPackages.
	 */
	private List<Stream> knownApps = new ArrayList<Stream>();
	private StreamStore appStore;



}
