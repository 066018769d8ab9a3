/*
 * Lists apps as cards and opens an addons browser for the one tapped. The apps come from three
 * fixed package names and from installations saved in StreamStore. loadCards starts
 * PackageLoadTask, which shows a progress dialog and builds cardItems and cardAdapter on a worker
 * thread, posting status text through statusHandler. It then binds the cards to cardList on the
 * main thread and restores the saved locale. Taps come back through CardClickHandler to
 * onCardClicked, which looks for the app's hidden addons folder and passes its path on through
 * AppConfig.addonsPath. The add dialog from createAddDialog and the folder picker share
 * serverNameField through onActivityResult.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.b.Stream;
import com.belneren.b.StreamStore;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class AddonListFragment extends Fragment {
	/**
	 * Stores TEXT_FRAGMENT and ICON_FRAGMENT as arguments; onCreateView reads ICON_FRAGMENT back
	 * as the action bar icon and falls back to ic_launcher if it is missing.
	 */
	public static AddonListFragment newInstance(String text,int icon) {
		AddonListFragment f = new AddonListFragment();
        Bundle args = new Bundle();
        args.putInt("ICON_FRAGMENT", R.drawable.gse_menu_addons);
        args.putString("TEXT_FRAGMENT",text);
        f.setArguments(args);	
		return f;
	}

	ArrayList<Stream> entries;
	StreamStore database;
	/**
	 * Holds the last StreamStore result: all saved installations during a load, or only the rows
	 * matching one package after a card tap.
	 */
	private List<Stream> dbEntries;
	
	private View rootView;
	 private CardListView cardList;
	 private FrameLayout addContainer;	
	private PackageLoadTask loadTask;
	/**
	 * Apps found on the device for the current load; loadPackages recreates this list before
	 * addIfInstalled appends to it, so it must not be null when addIfInstalled runs.
	 */
	List<PackageInfo> installedPackages; 
	/**
	 * Default locale as it was at view creation; onPostExecute reapplies it after every load.
	 */
	Locale savedLocale;
	/**
	 * Cards built on the worker thread; they reach cardAdapter only in onPostExecute.
	 */
	public List cardItems;
	public ProgressDialog progressDialog;
	/**
	 * Package-private so AddMenuItemListener can check whether it is already showing before making
	 * another.
	 */
	AlertDialog addDialog;

	public AddonListFragment() {
		new ArrayList<String>();
		new CaseInsensitiveComparator();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		
		rootView = inflater.inflate(R.layout.activity_addondepend_server, container, false);
				((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(getArguments().getInt("ICON_FRAGMENT",  R.drawable.ic_launcher));
		// Captured before any menu_eng switch changes the default, so that each later load can put
		// it back.
		savedLocale =  Locale.getDefault();
		addContainer=(FrameLayout)rootView.findViewById(R.id.frameLayout_add);
		  cardList = (CardListView) rootView.findViewById(R.id.cardsList);
	       // Taps are routed back into onCardClicked together with the card's adapter position.
	       cardList.setOnCardClickListener(new CardClickHandler(this,savedInstanceState));
	       
	       Executors.newFixedThreadPool(5);
	       addContainer.setOnClickListener(new AddButtonClickListener(this));
	       // Runs last because the task's onPostExecute sets the adapter on cardList, which must
	       // already be assigned by then.
	       loadCards();
		return rootView;
	}
	 /**
	  * Picks the largest power-of-1024 unit not above size, using log base 1024. For 1536,
	  * log10(1536)/log10(1024) is about 1.06, so digitGroups is 1 and the result is "1.5 KB". For
	  * 1023 it gives "1,023 B", and zero or negative sizes give "0".
	  */
	 public static String formatSize(long size){
		  if(size <= 0) return "0";
		  String[] sizes = new String[]{"B", "KB", "MB", "GB", "TB"};
		  int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		  return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + sizes[digitGroups];
		  }
	 /**
	  * Messages posted here from the worker thread update progressDialog; the handler reads
	  * statusText when it handles a message, not when the message is sent.
	  */
	 public Handler statusHandler = new StatusMessageHandler(this);
	 public String statusText = "";
	 /**
	  * Returns true and appends the package's info to installedPackages when the package manager
	  * knows the name. An unknown name returns false and adds nothing.
	  */
	 private boolean addIfInstalled(String packageName,Context context) {
		 PackageManager pm = context.getPackageManager();
		 try {
		     PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		     installedPackages.add(pi);
		     return true;
		 } catch (NameNotFoundException npe) {
		     return false;
		 }		 
	 }
	/**
	 * Builds the add dialog without showing it; installType is passed on to CustomAppNameClickListener.
	 * This also sets serverNameField, which onActivityResult fills for request 2.
	 */
	AlertDialog createAddDialog(String installType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View dialoglayout = inflater.inflate(R.layout.add_xbmclocal, null);
		ImageButton homeButton1 = (ImageButton) dialoglayout.findViewById(R.id.homebutton1);
		
		serverNameField = (EditText) dialoglayout.findViewById(R.id.servername);
		// Made non-focusable so it cannot be typed into; its text comes from the folder picker
		// result handled in onActivityResult.
		serverNameField.setFocusable(false);
		homeButton1.setOnClickListener(new LocalFolderPickerListener(this));

		builder.setView(dialoglayout)					     
				// Add action buttons
				.setPositiveButton("Add", new CustomAppNameClickListener(this, dialoglayout, installType))
				.setNegativeButton("Cancel", new DialogCancelListener(this));
		return builder.create();
	}

	
	private EditText serverNameField;
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The picked path arrives as the serializable extra "upload" and is shown via toString.
		if (2 == requestCode && data!=null && data.getExtras() != null) {
					serverNameField.setText(data.getSerializableExtra("upload").toString());
		}
		// Request 3 only warns when the returned path is not a readable directory; it stores
		// nothing.
		if (3 == requestCode && data!=null && data.getExtras() != null) {
			String path = data.getSerializableExtra("upload").toString();
			 File folder = new File(path);		      
		       if(!(folder.isDirectory() && folder.canRead()) )
					Toast.makeText(getActivity(), "This Directory is Read-Only", Toast.LENGTH_LONG).show();
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public final void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
		// Of the shared menu, only the English and update items are shown; onOptionsItemSelected
		// handles both of them.
		inflater.inflate(R.menu.menu, optionsMenu);
		optionsMenu.findItem(R.id.menu_add).setVisible(false);
		optionsMenu.findItem(R.id.menu_eng).setVisible(true);
		optionsMenu.findItem(R.id.menu_update).setVisible(true);
		optionsMenu.findItem(R.id.menu_search).setVisible(false);
		
	}

	/**
	 * Chooses an action from the card's tag or title. The add card opens the add dialog, the three
	 * download cards open a web page, and any other card is treated as an installed app whose
	 * addons folder is looked up. Any exception thrown along the way is swallowed by the outer
	 * catch, so the tap simply does nothing.
	 */
	public final void onCardClicked(int position, Card card) {
		try{
		final String title = card.getTitle(); // Retrieving title
		// The tag is read from the adapter item at position, while the title comes from the card
		// that was passed in.
		Card card2 = cardAdapter.getItem(position);
		Bundle cardTag = (Bundle) card2.getTag();
		// Compared against the tag that loadPackages gives the add card when no apps were found;
		// trim tolerates surrounding spaces.
		if(cardTag.getString("droid_packagename").trim().equals("Click me to add your custom XBMC/KODI")) {
			addDialog  = createAddDialog("xbmcinstallations");		
			addDialog.show();
		}
		else if(title.equals("Download KODI from playstore")) 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.xbmc.kodi")));
		else if(title.equals("Download KODI from official site")) 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://kodi.tv/download/")));
		else if(title.equals("Download XBMC from somewhere")) 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com")));
		else{
			// Rows saved for this package through the add dialog supply its local directory.
			database = new StreamStore(getActivity());
			database.open();
			dbEntries = database.findInstallationsByAux1(cardTag.getString("droid_packagename").trim());
			database.close();

			LayoutInflater inflaters2 = getActivity().getLayoutInflater();
			View dialoglayout2 = inflaters2.inflate(R.layout.gsealertdialog,null);
			dialoglayout2.findViewById(R.id.list);
			ArrayList<String> itemsList = new ArrayList<String>();
			itemsList.add("Explore Addons");
			
			String name = cardTag.getString("droid_packagename");
			String localDir = "";
			Stream str;

			
			// The three fixed packages have no saved row, so a placeholder Stream stands in and
			// localDir stays empty.
			if (name.equalsIgnoreCase("org.xbmc.xbmc") || name.equalsIgnoreCase("org.xbmc.kodi") || name.equalsIgnoreCase("com.semperpax.spmc"))
			{	
				str = new Stream(1,"","","","","","","",name,"","","","");
			}else 
			{
				// Any other package is expected to have a saved row. If the list is empty, get
				// throws and the outer catch ends the tap.
				str = dbEntries.get(0);
				localDir =str.getLocalDir();
				itemsList.add("Remove from Lists" );
			}
			Intent addonsIntent = new Intent(getActivity(), KodiaddonViewFragmentplain.class);
			addonsIntent.putExtra("droid_localdir",localDir);

			File addonsDirectory=null; 
			// Example: for package p, the scan looks inside androidDataDir + p + "/files" for a
			// dot-named directory and uses that directory's addons subfolder.
			File folder = new File(AppConfig.androidDataDir + name +"/files");
			if (folder.exists()) {
				// the addons folder lives inside a hidden directory of the app's files folder
				ArrayList<String> appFiles = FileBrowserHelper.listAllFiles(folder.getAbsolutePath());
				// When several dot-named directories are listed, the last one in appFiles sets
				// addonsDirectory.
				for (int i = 0; i < appFiles.size(); i++) {
				      File dotFolder = new File(appFiles.get(i));
				      if (dotFolder.getName().startsWith(".")) {
				    	  if (dotFolder.isDirectory()) {
					      addonsDirectory = new File(dotFolder.getAbsolutePath() + "/addons");
				      }
				      }
				    }     
			      
			      
			}		
			// Reached when the files folder is missing or holds no dot-named directory: a message
			// dialog is shown and nothing is opened.
			if(addonsDirectory==null) {
				LayoutInflater inflaters = getActivity().getLayoutInflater();
				View dialoglayout = inflaters.inflate(R.layout.customdialogmessage,null);
				TextView messageView = (TextView) dialoglayout.findViewById(R.id.textView1);
				messageView.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\n" +
						"Trobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ," +
						"KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease" +
						" use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
				final AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
				builder2.setView(dialoglayout)	
				
				
				// Add action buttons
				.setPositiveButton("OK", new NoAddonsDialogListener(this));
				AlertDialog dialog = builder2.show();
			}
			else if(!addonsDirectory.exists())
			{
				// A dot-named directory exists but has no addons folder inside it.
				LayoutInflater inflaters = getActivity().getLayoutInflater();
				View dialoglayout = inflaters.inflate(R.layout.customdialogmessage,null);
				TextView messageView = (TextView) dialoglayout.findViewById(R.id.textView1);
				messageView.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\n" +
						"Trobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ," +
						"KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease" +
						" use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
				final AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
				builder2.setView(dialoglayout)							        						     
				// Add action buttons
				.setPositiveButton("OK", new NoStructureDialogListener(this));	
				AlertDialog dialog = builder2.show();
			}
			else{
				// The addons path, ending in "/", is handed over through AppConfig.addonsPath; the
				// intent carries only droid_localdir.
				AppConfig.addonsPath = addonsDirectory.getAbsolutePath()+"/";
				startActivity(addonsIntent);
			}
		}

		}catch(Exception x)
		{
		}
	}

	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		  	switch (item.getItemId()) {

				case  R.id.menu_eng:
				
					// Changes the process default locale and the base context's resources. The
					// reload that follows ends in onPostExecute, which sets the default back to
					// savedLocale.
					Locale locale = new Locale("en"); 
					Locale.setDefault(locale);
					Configuration config = new Configuration();
					config.locale = locale;
				
					getActivity().getBaseContext().getResources().updateConfiguration(config,getActivity().getBaseContext().getResources().getDisplayMetrics());
					// falls through to reload the list
				
				case R.id.menu_update:
					
					loadCards();

				break;

			}
			return true;
		}
	
	  @Override
	  public final void onResume() {
	    super.onResume();
	  } 
	  
	  @Override
	  public final void onPause() {
		  super.onPause();
	  }

	  @Override
	  public final void onDestroy() {
		  // A load still running would reach getActivity() after the fragment is gone.
		  if (loadTask != null) {
			  loadTask.cancel(true);
		  }
		  super.onDestroy();
	  }	
	private CardAdapter<Card> cardAdapter ;
	/**
	 * Casts both arguments to String, so any other type throws ClassCastException.
	 */
	final class CaseInsensitiveComparator implements Comparator {
	    public final int compare(Object first, Object second) {
	      return ((String) first).compareToIgnoreCase((String) second); 
	    }
	}

	public final void loadCards(){
	      // Clears the adapter class's shared loading flag before a new load starts.
	      CardAdapter.loading = false;
		  // A new task is created each time because an AsyncTask instance can be executed only
		  // once. loadTask keeps it so onDestroy can cancel it.
		  loadTask = new PackageLoadTask();
	        try {
				loadTask.execute(new URL("http://WEWE.COM"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
	        
	        
	}
    /**
     * Runs the package scan on a worker thread. onPreExecute and onPostExecute run on the main
     * thread around it, and the three share the fragment's fields instead of passing results
     * between them.
     */
    final class PackageLoadTask extends AsyncTask<URL, Boolean, Integer>{
    	private AddonListFragment owner;
		private PackageLoadTask() {
			owner =AddonListFragment.this;
			// Drops any earlier dialog reference; onPreExecute creates the new one.
			progressDialog = null;

			
		}
	@Override
	protected final void onPreExecute() {
		 progressDialog = new ProgressDialog((getActivity()));
		 progressDialog.setMessage(getActivity().getText(R.string.pleasewait));
		  progressDialog.show();

	}
		@Override
		protected final Integer doInBackground(URL... urls) {
			// The result is always 0, and onPostExecute does not read it.
			return loadPackages();
		}

		 private Integer loadPackages () {
			// New lists and a new adapter for each load, so a reload replaces the earlier cards
			// instead of adding to them.
			cardItems = new ArrayList<>();
			installedPackages = new ArrayList<PackageInfo>(); 
			cardAdapter = new CardAdapter<Card>(getActivity());
			// The three fixed packages are checked first, then each saved installation whose
			// package (aux1) is installed. A saved package that is no longer installed is left
			// out.
			addIfInstalled("org.xbmc.xbmc",getActivity());
			addIfInstalled("org.xbmc.kodi",getActivity());
			addIfInstalled("com.semperpax.spmc",getActivity());
			entries = new ArrayList<Stream>();
			database = new StreamStore(getActivity());
			database.open();
			dbEntries = database.getInstallations();
		
			database.close();
			 PackageManager packageManager = getActivity().getPackageManager();
				for(int i =0;i<dbEntries.size();i++){
					Stream str = dbEntries.get(i);
						 try {
						     PackageInfo pi = packageManager.getPackageInfo(str.getAux1(), PackageManager.GET_ACTIVITIES);
						     installedPackages.add(pi);
			
						 } catch (NameNotFoundException npe) {
						    
						 }	
			}
				

				
				// When no app is found, two headers and four action cards are built, and their
				// tags or titles match the strings that onCardClicked tests.
				if(installedPackages.size()==0) {
					 cardAdapter.add(new CardHeader(getString(R.string.kodimainfragmentplain_notfound),getString(R.string.kodimainfragmentplain_pleaseclick)));
					 Bundle bundle = new Bundle();
					 bundle.putString("droid_packagename", "Click me to add your custom XBMC/KODI");
	                 Card card1 = new Card("I have my custom XBMC/KODI", "Click me to add your custom XBMC/KODI\n Or Click plus sign to add","");
	                 card1.setThumbnailResource(getActivity(),R.drawable.gse_menu_download);
	                 card1.setTag(bundle);
		                cardItems.add(card1);			 
	                 cardAdapter.add(new CardHeader(getString(R.string.kodimainfragmentplain_notfound),getString(R.string.kodimainfragmentplain_pleaseclick)));
					 Bundle bundle1 = new Bundle();
					 bundle1.putString("droid_packagename", "Download KODI from playstore");
	                 Card card2 = new Card("Download KODI from playstore", "Click me to download","");
	                 card2.setThumbnailResource(getActivity(),R.drawable.gse_menu_download);
	                 card2.setTag(bundle1);
		                cardItems.add(card2);	
					 Bundle bundle2 = new Bundle();
					 bundle2.putString("droid_packagename", "Download KODI from official site");
	                 Card card3 = new Card("Download KODI from official site", "Click me to download","");
	                 card3.setThumbnailResource(getActivity(),R.drawable.gse_menu_download);
	                 card3.setTag(bundle2);
		                cardItems.add(card3);
					 Bundle bundle3 = new Bundle();
					 bundle3.putString("droid_packagename", "Download KODI from somewhere");
	                 Card card4 = new Card("Download XBMC from somewhere", "Click me to download","");
	                 card4.setThumbnailResource(getActivity(),R.drawable.gse_menu_download);
	                 card4.setTag(bundle3);
		                cardItems.add(card4);


					
				}
				else{
					
					// The header states the count; for example, two found apps give "We found 2
					// XBMC/KODI related Apps".
					cardAdapter.add(new CardHeader( "We found "+installedPackages.size()+" XBMC/KODI related Apps" ,getString(R.string.kodimainfragmentplain_pleaseclick) ));
					AdUtils.reportInstall(getActivity());
				}
				// One card per found app. Before each step, status text is pushed to the progress
				// dialog through statusHandler with message code 3.
				for(int i =0;i<installedPackages.size();i++){
					PackageInfo pack = installedPackages.get(i);
					statusText = "Found "+pack.applicationInfo.packageName;
					statusHandler.sendEmptyMessage(3);
					Html.fromHtml("");
					String kodipackageraw = AppConfig.androidDataDir + pack.applicationInfo.packageName;

					String size="";
					try {
						statusText = "Calculating data size ... ";
						statusHandler.sendEmptyMessage(3);    	
						// The size shown is the APK file's length passed through formatSize; if
						// reading it fails, size stays empty.
						File apkFile = new File(pack.applicationInfo.publicSourceDir);
						size = formatSize(apkFile.length());
					} catch (Exception e) {
					}
					statusText = "Loading ... ";
					statusHandler.sendEmptyMessage(3);
				 	Bundle bundle = new Bundle();
	                bundle.putString("droid_packagename", pack.applicationInfo.packageName);
					Card card2;
					try {
						// If the icon cannot be loaded, the card falls back to ic_launcher with
						// the same text.
						Drawable icon = getActivity().getPackageManager().getApplicationIcon(pack.applicationInfo.packageName);
						card2 = new Card(""+pack.applicationInfo.loadLabel(packageManager),"- Package name : "+pack.applicationInfo.packageName+"\n- Version Name : "+pack.versionName+"\n- Size : "+size+"",""); 
						card2.setThumbnail(icon);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
						 card2 = new Card(""+pack.applicationInfo.loadLabel(packageManager),"- Package name : "+pack.applicationInfo.packageName+"\n- Version Name : "+pack.versionName+"\n- Size : "+size+"",""); 
		                card2.setThumbnailResource(getActivity(),R.drawable.ic_launcher);
					}
	               
	                // The package name in the tag is what onCardClicked later uses to find the
	                // app's saved row and data folder.
	                card2.setTag(bundle);
	                cardItems.add(card2);	
				}
				return 0;
		}
	
		@Override
		protected final void onPostExecute(Integer result) {
			
			// Binds the cards on the main thread, dismisses the progress dialog and restores the
			// locale saved in onCreateView.
			cardAdapter.addCards(cardItems);
			cardList.setAdapter(cardAdapter);
			cardList.invalidateViews();
           if (progressDialog!=null&&progressDialog.isShowing()) {
        	   progressDialog.dismiss();
        	   }
        	  progressDialog = null;
       		// This undoes a menu_eng switch as soon as the reload that it triggered finishes.
       		Locale locale = savedLocale;
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
		
			getActivity().getBaseContext().getResources().updateConfiguration(config,getActivity().getBaseContext().getResources().getDisplayMetrics());
      }
		@Override
		protected final void onCancelled(Integer result) {
			try{
		           if (progressDialog!=null&&progressDialog.isShowing()) {
		        	   
		        	  } else  progressDialog = null;
		       		 // dismiss can throw IllegalArgumentException once the dialog's window is
		       		 // gone; the surrounding catch absorbs it.
		       		 if (progressDialog != null) progressDialog.dismiss();
		       		
		       		progressDialog = null;
		       		

		       	
		       }catch (IllegalArgumentException e) {
		       }
		
	}
     }
}
