/*
 * Lists the Kodi add-ons installed under AppConfig.addonsPath as cards, with search filtering and
 * navigation to per-add-on screens. onCreate wires the card list and adapter, shows an update
 * prompt when the installed version code is older than AppConfig.appVersion, then starts
 * AddonLoadTask. The task's background step calls scanAddons to read each add-on folder's
 * addon.xml into comma-joined entry strings, then turns them into cards with icons loaded through
 * loadBitmap and decodeSampledBitmap. onPostExecute hands the cards to cardAdapter and snapshots
 * them into allCards, which AddonFilter searches. Card clicks, popup items and long presses open
 * AddonDepend or AddonDetail, passing the entry's folder name, icon path and the shared
 * addonVersions table.
 */
package com.belneren.kodi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardItem;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KodiaddonViewFragmentplain extends AppCompatActivity implements
		Filterable, CardItem<Card> {
	private CardListView cardsList;
	CardAdapter<Card> cardAdapter;
	private Filter addonFilter;
	/**
	 * Copy of the adapter's cards taken after loading; AddonFilter always filters from this full
	 * list, so narrowing a search never loses cards.
	 */
	private List<Card> allCards;
	/**
	 * Cards that were expanded; onPostExecute uses it to re-expand matching cards and then
	 * rebuilds it from the expanded set.
	 */
	private List<Card> checkedCards;
	private AddonLoadTask loadTask;

	public KodiaddonViewFragmentplain() {
		new ArrayList<String>();
		new AddonSearchListener(this);
	}

	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	setContentView(R.layout.activity_addondepend);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        FileBrowserHelper.loadSettings(this);
		CardAdapter.cardsEnabled=false;
		// addonsPath must be set before the load task starts, because scanAddons and every icon
		// and subtitle path are built from it.
		addonsPath=AppConfig.addonsPath;


		cardsList=(CardListView)findViewById(R.id.cardsList);
		cardsList.setOnCardClickListener(new AddonCardClickListener(this, savedInstanceState));	
		cardsList.setOnItemLongClickListener(new AddonLongClickListener(this));
		CardAdapter.cardsEnabled=false;
		cardAdapter =
				new CardAdapter<Card>(this)
				.setPopupMenu(R.menu.gsecard_popup, this);
		cardsList.setAdapter(cardAdapter);
		//*******Version check and prompt
		
		try {
			//-----Version Check and self Update 
			PackageInfo ownInfo=getOwnPackageInfo();
			// Any exception in this block skips the prompt silently, including a null PackageInfo
			// from getOwnPackageInfo or a non-numeric AppConfig.appVersion.
			if(ownInfo.versionCode<Integer.parseInt(AppConfig.appVersion.trim())){
				new AlertDialog.Builder(this)
				.setTitle("Version " + Integer.parseInt(AppConfig.appVersion.trim()) + " Update available") 
				.setMessage("Please update to version "+Integer.parseInt(AppConfig.appVersion.trim())+"\n"+AppConfig.versionMessage+"\n You want to update ?")
				.setPositiveButton(android.R.string.yes, new UpdateDialogListener(this, ownInfo))
				.setNegativeButton(android.R.string.no, new NoOpDialogListener(
						this)).setIcon(android.R.drawable.ic_dialog_alert)
				.show();

			}
			//-----End Version Check and self Update 
		} 
		catch (Exception e) {
		
		} 
		//*******Version check and prompt end
		cardAdapter.addHeader(new CardHeader("Installed ADDONS","Click to analyse , Long click for details\nBelow are addons installed on your XBMC/KODI systems"));
		// The scan runs off the UI thread; cards appear only when onPostExecute hands them to the
		// adapter.
		loadTask = new AddonLoadTask();
		loadTask.execute();
		AdUtils.loadBannerAd(this, (LinearLayout) findViewById(R.id.adLayout), null);

		
	}


	public void onResume(){
		super.onResume();
			FileBrowserHelper.loadSettings(this);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int id=v.getId();
	}
	/**
	 * Every item is reported as handled; the search item only sets searchRequested, and home
	 * closes the activity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_search:
			searchRequested = true;
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
	private boolean searchRequested=false;
	/**
	 * Sorted arrays of entry strings "name,id,folder,version,author,marker" (and "id,name,..." in
	 * the ById form), where marker is icon.png or noicon.png.
	 */
	String[] entryArray=null;
	String[] entryArrayById=null;
	public  ArrayList<String> addonEntries=new ArrayList<String>();
	public  ArrayList<String> addonEntriesById=new ArrayList<String>();
	String addonsPath="";
	private NameComparator nameComparator=new NameComparator();
	/**
	 * Loads add-on cards in the background; its activity field is the enclosing activity, whose
	 * lists and adapter it fills.
	 */
	final class AddonLoadTask extends AsyncTask<Void, Void, List<Card>>{

		private ProgressDialog progressDialog;
		private KodiaddonViewFragmentplain activity;
		private AddonLoadTask(){
			progressDialog=null;
			activity=KodiaddonViewFragmentplain.this;
		}

		@Override
		protected void onPreExecute(){
			progressDialog=new ProgressDialog(activity);
			progressDialog.setMessage(getText(R.string.pleasewait));
			progressDialog.show();
		}
		/**
		 * Runs on a worker thread, so loadAddons must not touch views directly.
		 */
		protected final List<Card> doInBackground(Void aVoid[]){
			return loadAddons();
		}

		protected final void onCancelled(List<Card> result){
			try {
				if(progressDialog==null || !progressDialog.isShowing()) progressDialog=null;
				progressDialog.dismiss();
				progressDialog=null;
			}
			catch(IllegalArgumentException illegalargumentexception) { }
		}
		protected final void onPostExecute(List<Card> cardList){
			// allCards gets its own list rather than the adapter's list, so adapter updates from
			// filtering don't change the saved full set.
			activity.cardAdapter.setCards(cardList);
			List<Card> loadedCards =activity.cardAdapter.getCards();
			if (loadedCards == null) {
				allCards = null;
			}
			else {
				allCards = new ArrayList<Card>();
				for (Card card : loadedCards) {
					allCards.add(card);
				}
			}
			if (null == checkedCards || checkedCards.size() <= 0) {

				try {
					if(progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
					progressDialog=null;
				}
				catch(IllegalArgumentException illegalargumentexception) { }
			}



			// Re-expands each new card whose content matches a previously expanded card; the inner
			// loop stops at the first match.
			for (Card card : cardAdapter.getCards())
			{
				Iterator<Card> iterator = checkedCards.iterator(); while (iterator.hasNext()) {
					Card card2 = iterator.next();
					if (card.isSameContent(card2)) {
						card.setExpanded(true);  
						break;  
					}
				}

			}

			// checkedCards is rebuilt from what is now expanded, so it holds only cards from the
			// current list.
			checkedCards.clear();

			for (Card card : cardAdapter.getCards())
			{
				if (card.isExpanded()){
					checkedCards.add(card);
				}

			}

			activity.cardsList.invalidateViews();
			if(progressDialog!=null && progressDialog.isShowing() )progressDialog.dismiss();
			progressDialog=null;

		}
		private List<Card> loadAddons(){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} 

			// The cache must exist before the card loop, because loadBitmap checks the cache file
			// first for each icon.
			activity.imageCache=new ImageCache(activity.getApplicationContext());
			Executors.newFixedThreadPool(5);

			int i;

			// Fresh lists on each run, so reloading does not append duplicate entries to those of
			// an earlier scan.
			activity.addonEntries=new ArrayList<String>();
			activity.addonEntriesById=new ArrayList<String>();
			new ArrayList<String>();

			File filepath = new File(activity.addonsPath);
			activity.scanAddons(filepath);
			activity.entryArray=new String[activity.addonEntries.size()];
			activity.entryArray=activity.addonEntries.toArray(activity.entryArray);
			activity.entryArrayById=new String[activity.addonEntriesById.size()];
			activity.entryArrayById=activity.addonEntriesById.toArray(activity.entryArrayById);
			activity.checkedCards=new ArrayList<Card>();
			// With no add-ons found, message 0 is sent to handler; the card loop below then adds
			// nothing.
			if(activity.entryArray.length==0){
				activity.handler.sendEmptyMessage(0);
			}
			List<Card> cards = new ArrayList<Card>();

			for(i=0;i<activity.entryArray.length;i++){
				Bundle bundle=new Bundle();
				// ADDON_ID is the entry's index in the sorted entryArray, and ADDON_Name carries
				// the whole entry string that the open methods split later.
				bundle.putInt("ADDON_ID", i);
				bundle.putString("ADDON_Name",activity.entryArray[i]);

				// fields[0] is the name, fields[1] the id, fields[2] the folder name and fields[3]
				// the version, matching the order scanAddons writes.
				String fields[] = activity.entryArray[i].split(",");	
				try{

					if (activity.entryArray[i].contains("noicon.png")){
						cards.add(new Card(fields[0], "Version : "+fields[3]+"  ID : "+fields[1]).setThumbnailResource(KodiaddonViewFragmentplain.this,R.drawable.ic_launcher).setTag(bundle).setSubtitle(activity.addonsPath+fields[2]));
					}
					else{
						String fileName=activity.addonsPath+fields[2]+"/icon.png";							
						Bitmap imageBitmap =loadBitmap(fileName);
						cards.add(new Card(fields[0], "Version : "+fields[3]+"  ID : "+fields[1]).setThumbnailBitmap(KodiaddonViewFragmentplain.this,imageBitmap).setTag(bundle).setSubtitle(activity.addonsPath+fields[2]));			
					}

				}
				catch(Exception ed) {

					// Any failure while loading the icon or building the card falls back to the
					// launcher icon, so every entry still gets a card.
					cards.add(new Card(fields[0], "Version : "+fields[3]+"  ID : "+fields[1]).setThumbnailResource(KodiaddonViewFragmentplain.this,R.drawable.ic_launcher).setTag(bundle).setSubtitle(activity.addonsPath+fields[2]));

				}


				// On cancel the loop stops early and the cards built so far are returned.
				if(isCancelled())
					break; 
			}




			return cards;




		}

	}

	public Handler handler=new AddonListHandler(this);

	  /**
	   * Maps add-on keys to version strings; it is passed whole as droid_hash to AddonDepend and
	   * AddonDetail.
	   */
	  Hashtable<String,String> addonVersions=new Hashtable<String,String>();
	/**
	 * Reads every subdirectory of filepath that holds addon.xml and appends one entry to each of
	 * addonEntries and addonEntriesById. Callers pass new File(addonsPath), and addonsPath must
	 * end with a separator, since the XML path below is addonsPath plus the folder name.
	 */
	public final void scanAddons(File filepath){

		File folders[]=filepath.listFiles();
		if (null!=folders)
		for(File folder:folders)
		{
			if(!folder.isDirectory())continue;
			String addon=folder.getName();
			File icon_file=new File(folder+"/icon.png");
			File addon_file=new File(folder+"/addon.xml");
			// Folders without addon.xml are skipped; folders whose XML fails to parse, or whose
			// root is not addon, still get an entry with empty name, id, version and author.
			if(addon_file.exists()){

				String addon_name="";

				String addon_version="";
				String addon_id="";

				String addon_author="";
				File file=null;
				try{
					String addonXML=addonsPath+addon+"/addon.xml";
					file=new File(addonXML);
					DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
					DocumentBuilder db=dbf.newDocumentBuilder();
					Document doc=db.parse(file);
					Element root=doc.getDocumentElement();
					if(!root.getNodeName().equals("addon")){

					}
					else{

						addon_name=root.getAttribute("name");
						// Strips Kodi label markup such as [COLOR blue], [B] and [I] plus
						// asterisks, so names display plainly and sort by their text; ".[COLOR
						// blue]" is removed before "[COLOR blue]" so the leading dot goes too.
						addon_name=addon_name.replace("*", "");
						addon_name=addon_name.replace(".[COLOR blue]", "");
						addon_name=addon_name.replace(".[COLOR red]", "");
						addon_name=addon_name.replace("[COLOR blue]", "");
						addon_name=addon_name.replace("[COLOR red]", "");
						addon_name=addon_name.replace("[/COLOR]", "");
						addon_name=addon_name.replace("[I]", "");
						addon_name=addon_name.replace("[/I]", "");
						addon_name=addon_name.replace("[COLOR dodgerblue]", "");
						addon_name=addon_name.replace("[B]", "");
						addon_name=addon_name.replace("[/B]", "");
						addon_name=addon_name.trim();
						addon_version=root.getAttribute("version");
						addon_id=root.getAttribute("id");
						addon_author=root.getAttribute("provider-name");

					}

				}
				catch(Exception e){

				}
				// The last field records whether icon.png exists, which loadAddons checks to
				// decide between the file icon and the launcher icon.
				if(icon_file.exists()){
					addonEntries.add(addon_name+","+addon_id+","+addon+","+addon_version+","+addon_author+",icon.png");
					addonEntriesById.add(addon_id+","+addon_name+","+addon+","+addon_version+","+addon_author+",icon.png");
					addonVersions.put(addon, addon_version);
				}
				else{
					addonEntries.add(addon_name+","+addon_id+","+addon+","+addon_version+","+addon_author+",noicon.png");
					addonEntriesById.add(addon_id+","+addon_name+","+addon+","+addon_version+","+addon_author+",noicon.png");
					addonVersions.put(addon_id.trim(), addon_version);

				}


			}
		}
		// Both lists sort case-insensitively on the whole string, so addonEntries orders by name
		// and addonEntriesById by id, since each starts with that field.
		Collections.sort(addonEntries, nameComparator);
		Collections.sort(addonEntriesById, nameComparator);


	}
	/**
	 * Raw comparator that casts both sides to String; the lists it sorts hold only strings.
	 */
	final class NameComparator implements Comparator {

		public final int compare(Object obj, Object obj1) {
			return ((String) obj).compareToIgnoreCase((String) obj1);
		}

	}
	public Filter getFilter() {
		if (addonFilter == null) {
			addonFilter = new AddonFilter();
		}
		return addonFilter;
	}
	@SuppressLint("DefaultLocale")
	final class AddonFilter extends Filter{

		private KodiaddonViewFragmentplain activity;
		private AddonFilter(){
			activity=KodiaddonViewFragmentplain.this;
		}
		@SuppressLint("DefaultLocale")
		protected final FilterResults performFiltering(CharSequence charsequence){
			FilterResults filterResults = new FilterResults();
			if(charsequence==null || charsequence.length()==0){
				filterResults.values = activity.allCards;
				filterResults.count = activity.allCards.size();
				return filterResults;
			}else{
				String s = charsequence.toString().toUpperCase(Locale.US);
				List<Card> list = new ArrayList<Card>();
				for (Card card : activity.allCards){
					if(card.isHeader() || card.getTitle().toUpperCase(Locale.US).contains(s))
					{
						list.add(card);
					}

				}
				filterResults.values = list;
				filterResults.count = list.size();
				return filterResults;
			}


		}
		protected final void publishResults(CharSequence charsequence, FilterResults filterResults){
			// A search with no match invalidates the adapter instead of pushing an empty list into
			// it.
			if (filterResults.count == 0){
				activity.cardAdapter.notifyDataSetInvalidated();
			}
			else{
				activity.cardAdapter.updateCards((List)filterResults.values);
				activity.cardAdapter.notifyDataSetChanged();
			}


		}



	}

	public void onStart() {
		super.onStart();
	}
	public void onStop(){
		super.onStop();
	}




	/**
	 * Titles containing "Download " come from AppConfig.adEntries: each entry is split on "|" and
	 * its third token is the URL, with the last matching entry winning. Other cards open
	 * AddonDepend for the entry's folder. Any exception, e.g. an entry with too few fields, is
	 * swallowed, and nothing opens.
	 */
	public final void openCard(int position, Card card) {
		try{
			String card_header=card.getTitle();

			if (card_header.contains("Download ")){
				String url="";
				for(String value:AppConfig.adEntries){
					if (value.contains(card_header)){
						String[] tokens=value.split("[\\x7C]");
						url=tokens[2];
					}
				}			
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(intent);
			}
			else{

				// The card is looked up again by position in the adapter, whose list may be a
				// filtered subset after a search.
				Card ecard = cardAdapter.getCard(position);					
				Bundle bundle=(Bundle)ecard.getTag();
				Intent intent = new Intent(this,AddonDepend.class);
				String values[]=bundle.getString("ADDON_Name").split(",");
				intent.putExtra("droid_id", bundle.getInt("ADDON_ID"));
				intent.putExtra("droid_image",addonsPath+values[2]+"/icon.png");
				intent.putExtra("droid_name",values[2]);
				intent.putExtra("droid_hash",addonVersions);
				startActivity(intent);
			}
		}
		catch(Exception e){
		}

	}
	/**
	 * The card popup's only item, "Addon Details": the same screen as the long press's.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item, Card card) {
		openAddonDetail((Bundle) card.getTag());
		return true;
	}

	/**
	 * Opens AddonDetail for the add-on whose card carries bundle.
	 */
	final void openAddonDetail(Bundle bundle) {
		Intent i = new Intent(this, AddonDetail.class);
		i.putExtra("droid_id", bundle.getString("ADDON_ID"));
		String val = bundle.getString("ADDON_Name");
		// "ADDON_Name" must hold at least three comma-separated fields. The third is the name
		// and the icon folder, e.g. "a,b,c" gives addonsPath + "c/icon.png".
		String arrOpen[] = val.split(",");
		i.putExtra("droid_image", addonsPath + arrOpen[2] +"/icon.png");
		i.putExtra("droid_name", arrOpen[2]);
		i.putExtra("droid_hash", addonVersions);
		startActivity(i);
	}
	ImageCache imageCache;
	/**
	 * Decodes f in two passes: first bounds only, then with a power-of-two inSampleSize. Returns
	 * null on IOException.
	 */
	private static Bitmap decodeSampledBitmap(File f){
		Bitmap b = null;
		//Decode image size
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			int REQUIRED_WIDTH=70;
			int REQUIRED_HEIGHT=70;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			// halve the size until it would drop below the required dimensions
			while(true){
				if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT) break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;

			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {

		}

		return b;
	}
	/**
	 * Tries the cached copy of fileName first and decodes the original file only when that yields
	 * null and the file exists; the result is null if both fail.
	 */
	private Bitmap loadBitmap(String fileName) {

		Bitmap imageBitmap = null;

		imageBitmap = decodeSampledBitmap(imageCache.getCacheFile(fileName));
		if (imageBitmap != null) {
			return imageBitmap;
		}
		else{
			try{
				File file=new File(fileName);
				if(file.exists() )imageBitmap = decodeSampledBitmap(file);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return imageBitmap;
	}
	/**
	 * Returns null when the package manager cannot find this app; onCreate's catch absorbs that
	 * case.
	 */
	private PackageInfo getOwnPackageInfo(){
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo;
	}
}
