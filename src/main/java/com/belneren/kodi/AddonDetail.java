/*
 * Shows one addon's details: a summary built from addon.xml plus its summary and description text,
 * and its icon. The file path comes from the Intent's "droid_image" icon path, or from the addons
 * directory when the icon is the placeholder. The file is read twice: a DOM parse takes the root
 * addon attributes, then a pull parser collects import, summary and description elements.
 * onDestroy tears down the view tree once the activity is gone.
 */
package com.belneren.kodi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AdUtils;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AddonDetail extends AppCompatActivity {
	private TextView descriptionView;
	private ImageView iconView;
	private TextView summaryView;
	private XmlPullParserFactory parserFactory;
	private XmlPullParser parser = null;

	/*
	 * Releases background callbacks and removes child views to avoid memory
	 * leaks
	 */
	private void unbindViews(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindViews(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_addon_detail);
		Intent myIntent = getIntent();
		int imageId = myIntent.getIntExtra("droid_image", 0);
		int droidId = myIntent.getIntExtra("droid_id", 0);

		getSupportActionBar()
				.setTitle(myIntent.getStringExtra("droid_name"));
		myIntent = getIntent();
		String dependenciesText = "";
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
		// The "droid_image" extra must be present, because contains is called on it. A path such
		// as ".../plugin.x/icon.png" becomes ".../plugin.x/addon.xml"; replace changes every
		// "icon.png" occurrence in the path.
		if (myIntent.getStringExtra("droid_image").contains("noicon.png")) {
			file = new File(AppConfig.addonsPath
					+ myIntent.getStringExtra("droid_name") + "/addon.xml");
		} else {
			file = new File(myIntent.getStringExtra("droid_image").replace(
					"icon.png", "addon.xml"));
		}
		ArrayList<String> nameElements = new ArrayList<String>();
		ArrayList<String> urlElements = new ArrayList<String>();
		String summaryText = "";
		ArrayList<String> summaryList = new ArrayList<String>();
		ArrayList<String> descrList = new ArrayList<String>();
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		// Without the addon file there is nothing to parse or close
		if (stream != null) {
			try {

				parser.setInput(stream, "UTF-8");
				int eventType = -1;

				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder dBuilder = factory.newDocumentBuilder();
					Document doc = dBuilder.parse(file);
					Element rootTag = doc.getDocumentElement();
					// The header lines are written only when the root element is addon; otherwise
					// summaryText holds just the dependency section added later.
					if (rootTag.getNodeName().equals("addon")) {
						summaryText = summaryText + "ADDON NAME : "
								+ rootTag.getAttribute("name") + "\n";
						summaryText = summaryText + "ADDON VERSION : "
								+ rootTag.getAttribute("version") + "\n";
						summaryText = summaryText + "ADDON ID : "
								+ rootTag.getAttribute("id") + "\n";
						summaryText = summaryText + "ADDON PROVIDER : "
								+ rootTag.getAttribute("provider-name") + "\n\n";
					}
					eventType = parser.getEventType();
					// Holds the most recent text event, so at a summary or description end tag it
					// is the text just read; for example, <summary>Hi</summary> adds "Hi".
					String curText = null;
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
							if (tagname.equals("import")) {
								dependenciesText += parser
										.getAttributeValue(null, "addon")
										+ " version: "
										+ parser.getAttributeValue(null,
												"version") + "\n";
							}
							break;
						case XmlPullParser.TEXT:
							System.out.println("Text "
									+ parser.getText());
							curText = parser.getText();
							break;
						case XmlPullParser.END_TAG:
							if (tagname.equals("summary")) {
								summaryList.add(curText);
							} else if (tagname.equals("description")) {
								descrList.add(curText);
							} else if (tagname.equals("addon")) {

							}
							break;
						}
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
		String tempArray[] = nameElements.toArray(new String[nameElements
				.size()]);
		String temp1Array[] = urlElements.toArray(new String[urlElements
				.size()]);
		String summaries[] = summaryList.toArray(new String[summaryList.size()]);
		String descriptions[] = descrList
				.toArray(new String[descrList.size()]);

		iconView = (ImageView) findViewById(R.id.droidImage);
		descriptionView = (TextView) findViewById(R.id.droidDescription);
		summaryView = (TextView) findViewById(R.id.droidsummaryView);
		File imgFile = new File(myIntent.getStringExtra("droid_image"));
		if (imgFile.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
					.getAbsolutePath());
			iconView.setImageBitmap(myBitmap);
		}
		String descriptionText = "";
		// Summaries and descriptions are paired by index. With two summaries and one description,
		// the second block gets an empty description. A null summary makes toString throw, and the
		// empty catch drops only that block.
		for (int i = 0; i < summaryList.size(); i++) {
			try {
				descriptionText += "SUMMARY\n" + summaries[i].toString()
						+ "\n\nDESCRIPTION\n" + (i < descriptions.length ? descriptions[i] : "")
						+ "\n\n\n\n";
			} catch (Exception e) {

			}
		}
		// The dependency list is appended after the root attributes, so it always appears at the
		// end of the summary view.
		summaryText += "ADDON DEPENDENCIES : \n";
		summaryText += dependenciesText;
		summaryView.setText(summaryText);
		descriptionView.setText(descriptionText);

		AdUtils.loadBannerAd(this,
				(LinearLayout) findViewById(R.id.adLayout), null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs after super.onDestroy; RootView is the layout root whose whole tree is
		// unbound.
		unbindViews(findViewById(R.id.RootView));
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Selecting the menu_share item closes this screen; every item, that one included, is
		// still passed to the superclass.
		if (id == R.id.menu_share) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
