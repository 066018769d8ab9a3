/*
 * Reacts to message code 0 by adding a header card telling the user that no addons are visible.
 * Other codes are ignored.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

import com.belneren.cardsui.CardHeader;

final class AddonListHandler extends Handler {
	private KodiaddonViewFragmentplain fragment;

	AddonListHandler(KodiaddonViewFragmentplain addonFragment) {
		super();
		this.fragment = addonFragment;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0:
				// When the fragment has no adapter yet, the message is dropped with no effect.
				if (this.fragment.cardAdapter != null)
				{
					CardHeader header = new CardHeader("Currently no addons visible",
							"Please install more addons");
					this.fragment.cardAdapter.add(header);
				}
				break;
		}
	}
}
