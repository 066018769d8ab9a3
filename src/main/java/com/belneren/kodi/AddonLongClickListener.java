/*
 * Long-pressing a card in the addon list shows a dialog with a single action, "Addon Details". The
 * card's bundle tag is handed to AddonDetailsClickListener, which opens the addon details when
 * that action is tapped.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belneren.cardsui.Card;
import com.belneren.filemanager.ActionListAdapter;
import com.belneren.xbmcaddonexplorer.R;

import java.util.ArrayList;

final class AddonLongClickListener implements AdapterView.OnItemLongClickListener {
	final KodiaddonViewFragmentplain fragment;

	AddonLongClickListener(KodiaddonViewFragmentplain addonFragment) {
		this.fragment = addonFragment;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Card card = this.fragment.cardAdapter.getItem(position);
		// Cards whose title starts with "Instruction" or "Download " get no dialog, and their tag
		// is never cast to a Bundle.
		if ((!card.getTitle().startsWith("Instruction")) && (!card.getTitle().startsWith("Download "))) {
			Bundle bundle = (Bundle)card.getTag();
			view = this.fragment.getLayoutInflater().inflate(R.layout.gsealertdialog, null);
			ListView listview = (ListView) view.findViewById(R.id.list);
			ArrayList <String> items = new ArrayList<String>();
			items.add("Addon Details");
			listview.setAdapter(new ActionListAdapter(this.fragment, items));
			AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment);
			builder.setView(view);
			AlertDialog dialog = builder.create();
			dialog.show();
			// The item listener is attached after show() and is given this listener so that it can
			// reach the fragment.
			listview.setOnItemClickListener(new AddonDetailsClickListener(this, listview, dialog, bundle));
		}
		// Returning true consumes the long press for every card, including those that get no
		// dialog.
		return true;
	}
}
