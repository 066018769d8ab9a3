/*
 * Progress dialog for RestoreTask: it shows R.layout.myprogress with no title bar on a transparent
 * window. The percent texts, progress bar and cancel button are public fields that RestoreTask and
 * RestoreProgressHandler update directly. Title and message go through setTitle and setMessage,
 * which write into the layout's own text views.
 */
package com.belneren.kodi;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

public final class ProgressDialogView extends Dialog implements View.OnClickListener {
	/**
	 * Context.
	 */
	private Context context;
	/**
	 * TextView 1.
	 */
	private TextView titleView = null;
	/**
	 * TextView 2.
	 */
	private TextView messageView = null;
	/**
	 * TextView 3.
	 */
	public TextView percentView = null;
	/**
	 * TextView 4.
	 */
	public TextView percent2View = null;
	/**
	 * DIalog view.
	 */
	private View decorView = null;
	/**
	 * Progress bar.
	 */
	public ProgressBar progressBar = null;
	/**
	 * On click button.
	 */
	public Button cancelButton = null;
	/**
	 * Progress view Dialog construct.
	 * 
	 * @param context
	 *            {@link Context}.
	 */
	public ProgressDialogView(final Context context) {
		super(context);
		this.context = context;
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myprogress);
		decorView = getWindow().getDecorView();
		// The transparent decor leaves only the layout's own background visible.
		decorView.setBackgroundResource(android.R.color.transparent);
		titleView = (TextView) findViewById(R.id.dialogTitle);
		messageView = (TextView) findViewById(R.id.dialogMessage);
		percentView = (TextView) findViewById(R.id.percent);
		percent2View = (TextView) findViewById(R.id.percent2);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		// RestoreTask.onPreExecute sets its own cancel listener on this button, replacing this
		// one.
		cancelButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}
	/**
	 * SEt title.
	 * @param title {@link CharSequence}.
	 */
	@Override
	public final void setTitle(final CharSequence title) {
		super.setTitle(title);
		// The window title is hidden by FEATURE_NO_TITLE, so the text is also copied into the
		// layout's title view.
		titleView.setText(title);
	}
	/**
	 * SEt title.
	 * @param titleId string resource id.
	 */
	@Override
	public final void setTitle(final int titleId) {
		super.setTitle(titleId);
		titleView.setText(context.getResources().getString(titleId));
	}
	/**
	 * SEt message display.
	 * @param message {@link CharSequence}.
	 */
	public final void setMessage(final CharSequence message) {
		messageView.setText(message);
		// Long messages scroll inside the text view instead of growing the dialog.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	@Override
	public final void onClick(final View v) {
		
	}
	

}
