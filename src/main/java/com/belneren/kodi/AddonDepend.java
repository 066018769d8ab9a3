/*
 * Shows the import dependencies declared in one addon's addon.xml as a list of cards. The addon
 * name and a map of installed addon versions come from the launching Intent. loadDependencies then
 * streams the file with a pull parser and adds one card per import tag, adding the installed
 * version when the map has that addon. onDestroy uses the final card count to decide whether to
 * run the shared ad bookkeeping.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardItem;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddonDepend extends AppCompatActivity implements CardItem<Card> {
	

	private XmlPullParserFactory parserFactory;
	private String addonName;
	/**
	 * Maps addon id to installed version; it stays empty when the Intent carries no "droid_hash"
	 * extra.
	 */
	Hashtable<String, String> installedVersions = new Hashtable<String, String>();

	private XmlPullParser parser = null;
	private CardAdapter<Card> dependencyCards = null;
	private String addonsDir = AppConfig.addonsPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		
		setContentView(R.layout.activity_addon_depend);
		Intent myIntent = getIntent();
		addonName = myIntent.getStringExtra("droid_name");
		Serializable tmpInstalledVersions = null;
		// The extra is expected to be a HashMap<String, String>; it is copied into a Hashtable so
		// lookups below can use it directly.
		tmpInstalledVersions = myIntent.getSerializableExtra("droid_hash");
		if (tmpInstalledVersions != null) {
			installedVersions = new Hashtable<String, String>(
					(HashMap<String, String>) tmpInstalledVersions);
		}

		getSupportActionBar().setTitle(addonName);
		loadDependencies();
		
	}

	private void loadDependencies() {
		String dependenciesText = "";
		// The adapter is created anew on each call; its first entry is always the header, which
		// the count checks below rely on.
		dependencyCards = new CardAdapter<Card>(this);
		CardListView listView = (CardListView) this
				.findViewById(R.id.cardsListdetail);

		listView.setAdapter(dependencyCards);

		dependencyCards.add(new CardHeader("Dependencies of " + addonName));
		listView.setOnCardClickCallback(new AddonDependCardListener(this));

		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parser = parserFactory.newPullParser();
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		}
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		}
		InputStream stream = null;
		File file;
		try {
			file = new File(addonsDir + addonName
					+ "/addon.xml");
		} catch (Exception e) {
			file = new File(addonsDir + addonName
					+ "/addon.xml");
		}
		if (file.exists() == false) {
			file = new File(addonsDir + addonName
					+ "/addon.xml");
		}
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		// Without the addon file there is nothing to parse or close
		if (stream != null) {
			try {

				// The stream is the file's only input to the pull loop; the DOM parse below reads
				// the same file separately.
				parser.setInput(stream, "UTF-8");
				int eventType = -1;

				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder dBuilder = factory.newDocumentBuilder();
					// If this DOM parse throws, the catch below skips the whole pull loop, so no
					// dependency cards are added.
					dBuilder.parse(file);
					eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						String tagname = parser.getName();
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							System.out.println("Start document");
							break;
						case XmlPullParser.END_DOCUMENT:
							System.out.println("End document");
							break;
						case XmlPullParser.START_TAG:
							System.out.println("Start tag "
									+ parser.getName());
							// An import's attributes are only there at its start tag.
							if (tagname.equals("addon")) {

							} else if (tagname.equals("import")) {

								dependenciesText += parser
										.getAttributeValue(null, "addon")
										+ " version: "
										+ parser.getAttributeValue(null,
												"version") + "\n";
								// The addon id is trimmed before lookup, so " script.x " matches a
								// map key "script.x". An import without an addon attribute makes
								// trim throw, which ends the loop through the catch below.
								String installedVersion = installedVersions.get(parser
										.getAttributeValue(null, "addon")
										.trim());
								if (installedVersion == null) {
									dependencyCards.add(new Card(parser
											.getAttributeValue(null, "addon"),
											"Version: "
													+ parser.getAttributeValue(
															null, "version")));
								} else {
									dependencyCards
											.add(new Card(
													parser.getAttributeValue(
															null, "addon"),
													"Version: "
															+ parser.getAttributeValue(
																	null,
																	"version")
															+ "  Installed Version: "
															+ installedVersion));
								}
							}
							break;

						case XmlPullParser.TEXT:

							break;
						case XmlPullParser.END_TAG:

							break;
						}
						// next() advances one event at a time; the loop ends when it returns
						// END_DOCUMENT, after the last tag has been handled.
						eventType = parser.next();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			} catch (XmlPullParserException e) {

				e.printStackTrace();
			}

			try {
				stream.close();
			} catch (IOException ex) {

				ex.printStackTrace();
			}
		}
		// A count of 1 means only the header was added: the file was missing, could not be parsed,
		// or had no import tags.
		if (dependencyCards.getCount() == 1) {
			dependencyCards.add(new CardHeader("No Specific Dependencies Needed"));
		}

		AdUtils.loadBannerAd(this,
				(LinearLayout) findViewById(R.id.adLayout), null);

	}

	@Override
	protected void onDestroy() {
		// The header always counts as one card. With no imports the "No Specific" header makes 2,
		// and with one import the count is also 2, so this branch runs only when the file lists at
		// least two imports.
		if (dependencyCards.getCount() > 2) {
			AppConfig.retryCount++;
			MainActivity.showInterstitialIfDue();
			MainActivity.readAdFlag();
		}

	
		super.onDestroy();
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
