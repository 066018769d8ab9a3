/*
 * Shows a feedback screen holding a header and two cards: one opens an email chooser for feature
 * requests, the other opens this app's store listing. onCreateView inflates the layout, sets the
 * action bar icon from the fragment arguments, attaches the click listener and starts
 * LoadCardsTask. The task shows a progress dialog and builds cardList and cardAdapter on a worker
 * thread. Back on the main thread, it gives them to the list view and dismisses the dialog.
 * onCardClicked picks the action from the string each card carries in its Bundle tag.
 */
package com.belneren.kodi;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belneren.cardsui.Card;
import com.belneren.cardsui.CardAdapter;
import com.belneren.cardsui.CardHeader;
import com.belneren.cardsui.CardListView;
import com.belneren.xbmcaddonexplorer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * cardList, cardAdapter and progressDialog are shared with LoadCardsTask, which replaces them on
 * each run.
 */
public final class AddonDependFragment extends Fragment {
	/**
	 * List card.
	 */
	public List cardList;
	/**
	 * Progress dialog.
	 */
	public ProgressDialog progressDialog;

	/**
	 * View.
	 */
	private  View rootView;
	/**
	 * Task card.
	 */
	private LoadCardsTask loadTask;
	/**
	 * Array card listener.
	 */
	private CardListView cardListView;
	/**
	 * Array adapter.
	 */
	private CardAdapter<Card> cardAdapter;
	/**
	 * Frame status.
	 */
	private FrameLayout addFrame;
	/**
	 * Construct.
	 */
	public AddonDependFragment() {
		new ArrayList();
	}
	/**
	 * New instance display.
	 * @param text {@link String}.
	 * @param icon {@link Integer}.
	 * @return fragmetn{@link AddonDependFragment}.
	 */
	public static AddonDependFragment newInstance(
			final String text, final int icon) {
		 // onCreateView reads the icon back under the ICON_FRAGMENT key, so both places must use
		 // the same key.
		 AddonDependFragment f = new  AddonDependFragment();
		Bundle b = new Bundle();
		b.putInt("ICON_FRAGMENT", R.drawable.gse_menu_email);
		b.putString("TEXT_FRAGMENT", text);
		f.setArguments(b);
		return f;

	}
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the framework would not call onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);

}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

}

	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Inflates the shared menu and then leaves only the update item visible on this screen.
		inflater.inflate(R.menu.menu, menu);
		menu.findItem(R.id.menu_add).setVisible(false);
		menu.findItem(R.id.menu_update).setVisible(true);
		menu.findItem(R.id.menu_search).setVisible(false);

}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(
				R.layout.activity_addondepend_server, container, false);
		// set the icon
		 ActionBar actionBar =
		 ((AppCompatActivity) getActivity()).getSupportActionBar();
		// getArguments() is only non-null when arguments were set, as newInstance does; the
		// launcher icon is the fallback when the key is absent.
		actionBar.setIcon(getArguments().getInt(
				"ICON_FRAGMENT", R.drawable.ic_launcher));
		addFrame = (FrameLayout) rootView.findViewById(R.id.frameLayout_add);
		cardListView = (CardListView) rootView.findViewById(R.id.cardsList);
				cardListView.setOnCardClickListener(new FeedbackCardClickListener(this, savedInstanceState));
		Executors.newFixedThreadPool(5);
		addFrame.setVisibility(View.GONE);
		// The flag is static, so it is set for every CardAdapter, not only the one the task
		// builds.
		CardAdapter.loading = true;
		// start loading the data
		loadTask = new LoadCardsTask();
		try {
			// The URL constructor declares MalformedURLException; if it were thrown, the task
			// would not start, no dialog would show and the list would stay empty.
			loadTask.execute(new URL("http://WEWE.COM"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return rootView;

	}
	/**
	 * Card click card listener.
	 * @param position int.
	 * @param card clicked {@link Card}.
	 */
	public void onCardClicked(final int position, final Card card) {
		try {
			// Cards whose title contains "Download " are ignored; for the others the action comes
			// from the card's Bundle tag.
			if (!card.getTitle().contains("Download ")) {
			Card clickedCard = cardAdapter.getCard(position);
			Bundle cardTag = (Bundle) clickedCard.getTag();
			String action = cardTag.getString("droid_packagename");
			// The strings compared here must match those doInBackground puts in the tags; any
			// other value leaves the click without effect.
			if (action.equals("Feature request")) {
				String recipients[] = {"feedback@mail.example"};
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setData(Uri.parse("mailto:"));
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, 
						"XBMC Addons Xplorer Features request/reports");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");

				try {
				    // The chooser lets the user pick the mail app; if no activity can take the
				    // intent, a short toast is shown instead.
				    startActivity(Intent.createChooser(emailIntent, 
				    		"Send Email..."));
				    } catch (ActivityNotFoundException ex) {
				    Toast.makeText(getActivity(), "Thre is no email client installed", 
				    		Toast.LENGTH_SHORT).show();
				}

			} else if (action.equals("Feedback/Rate")) {
				String  packageName = getActivity().getPackageName();
				// The market: URI with this app's package name opens its listing in the store app.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("market://details?id=" + packageName));
				// NEW_TASK, MULTIPLE_TASK and NEW_DOCUMENT open the store in a separate task, and
				// NO_HISTORY keeps it off the stack once the user leaves it.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				startActivity(goToMarket);
			}
			}
		} catch(Exception e) {
			// Any other failure on the click path, such as a card with no Bundle tag, becomes a
			// toast with the exception's message.
			Toast.makeText(getActivity(), "Cannot open " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every item, including the visible update item, is reported as handled without any
		// action.
		return true;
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
	  super.onDestroy();
	}
	/**
	 * Array card task.
	 */
	final class LoadCardsTask extends AsyncTask<URL, Integer, Object> {

		/**
		 * Construct, clearing the fragment's progress dialog.
		 */
		LoadCardsTask() {
			// Clears the fragment's dialog field; onPreExecute then creates and shows a fresh one.
			progressDialog = null;
		}

		@Override
		protected Object doInBackground(final URL... args) {

			// Runs on a worker thread and replaces the shared list and adapter on each run;
			// onPostExecute reads them after this returns.
			cardList = new ArrayList();
			cardAdapter = new CardAdapter<Card>(getActivity());
			cardAdapter.addHeader(new CardHeader("We need your feedback",
					"Please use below for request , reports and feedback"));

			Card card1 = null;
			Bundle requestTag = new Bundle();
			// This key carries the action name that onCardClicked compares against.
			requestTag.putString("droid_packagename", "Feature request");
			card1 = new Card("Feature request",
					"We have been testing and spending times to improve our app and to be useful for users\n"
					+ "Due to limited of time we couldn't test all custom XBMC/KODI related app\n"
							+ "If you want to request features or report , or want to discuss about our app , please click here and to contact\n",
							"<h3>CLick me to Request/report</h3>")
			.setThumbnailResource(getActivity(), R.drawable.gse_menu_email)
			.setTag(requestTag);
			cardList.add(card1);
			Bundle rateTag = new Bundle();
			rateTag.putString("droid_packagename", "Feedback/Rate");
			card1 = new Card("Feedback/Rate",
					"Your feedback is our strength ,please rate app if you like it\n"
					+ "If you have any issue with our app please contact us, we are happy to resolve",
							"<h3>CLick me to rate on Playstore</h3>")
			.setThumbnailResource(getActivity(), R.drawable.gplay).setTag(rateTag);
			cardList.add(card1);

			// onPostExecute does not read this value; it works from cardList.
			return 0;

		}

		@Override
		protected void onCancelled(final Object result) {

			try {
				if ((progressDialog == null) || (!progressDialog.isShowing())) {
					progressDialog = null;
				}

				progressDialog.dismiss();
				progressDialog = null;

			} catch (IllegalArgumentException e) {

			}

		}

		@Override
		protected void onPostExecute(final Object result) {

			// On the main thread, the built list goes into the adapter and the adapter into the
			// list view, and invalidateViews redraws the rows.
			cardAdapter.setItems(cardList);
			cardListView.setCardAdapter(cardAdapter);
			cardListView.invalidateViews();

			// Dismisses only a dialog still on screen, then drops the reference so the field is
			// null after every completed load.
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();

			}

			progressDialog = null;

		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the please-wait dialog is visible
			// while the cards are built.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getActivity().getText(R.string.pleasewait));

			progressDialog.show();
		}

	}

}
