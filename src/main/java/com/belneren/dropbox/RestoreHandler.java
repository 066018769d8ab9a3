/*
 * Shows restore progress from the fragment's fields. Code 0 toasts toastText, 1 sets the panel
 * message and both percent lines, 2 sets only the lines, and 3 sets only the message. Other codes
 * do nothing, and the text comes from the fragment, not from the message.
 */
package com.belneren.dropbox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RestoreHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			Toast.makeText(fragment.getActivity(), fragment.toastText, Toast.LENGTH_LONG).show();

			break;

		case 1:
			fragment.panel.setMessage(fragment.toastText);

			fragment.panel.percentView.setText(fragment.firstLine);
			fragment.panel.percent2View.setText(fragment.secondLine);

			break;
		case 2:
			fragment.panel.percentView.setText(fragment.firstLine);
			fragment.panel.percent2View.setText(fragment.secondLine);

			break;
		case 3:
			fragment.panel.setMessage(fragment.toastText);
			break;
		}
	}
	
	private RestoreFragment fragment;
	
	RestoreHandler(RestoreFragment fragment) {
		this.fragment = fragment;
	}
}
