/*
 * Runs when the user accepts restoring an archive into an installed app. It first looks for a
 * running process of the app in fragment.packageInfo, and if one exists it shows a dialog asking
 * the user to stop that app, with a way into the process manager. Otherwise it takes a timestamp
 * and checks for the app's data folder under AppConfig.androidDataDir. It then shows a final
 * confirmation whose OK button hands the timestamp, package name and folder to
 * RestoreStartListener. It relies on packageInfo still holding the fragment's last package lookup.
 */
package com.belneren.dropbox;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// look up the pid of the target app; 0 means it is not running
		ActivityManager am = (ActivityManager) fragment.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = am
				.getRunningAppProcesses();
		int pid = 0;
		// Matching compares whole process names case-insensitively, so a secondary process such as
		// "pkg:service" does not match. If several processes match, the last one's pid wins.
		for (int i = 0; i < appProcessList.size(); i++) {
			ActivityManager.RunningAppProcessInfo appProcess = appProcessList.get(i);

			if (appProcess.processName
					.equalsIgnoreCase(fragment.packageInfo.packageName)) {
				pid = appProcess.pid;
			}
		}

		if (pid != 0) {

			LayoutInflater dialogFactory = fragment.getActivity().getLayoutInflater();
			View dialogLayout = dialogFactory.inflate(
					R.layout.customdialogmessage, null);
			TextView textView1 = (TextView) dialogLayout
					.findViewById(R.id.textView1);

			String title_message = "Current process "
					+ fragment.packageInfo.applicationInfo.loadLabel(packageManager) + " ("
					+ fragment.packageInfo.packageName + ") is runing\n"
					+ "You must go there and EXIT or stop from our Process Manage Menu\n"
+"You can then restore from LOCAL BACKUP TAB as download completed , no need to download again";
			textView1.setText(title_message);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(fragment.getActivity(),
							R.style.AlertDialogCustom));
			builder.setView(dialogLayout);

			builder.setPositiveButton("OK", new RunningOkListener(this));
			builder.setNegativeButton("Go to Process Manager", new ProcessManagerListener(this));

			builder.show();

		} else {
			// The stamp uses the pattern yyyyMMdd_HHmmss and is taken once. The message and
			// RestoreStartListener share it, so the quarantine name shown carries the same stamp
			// the task receives.
			String dateStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String packagename = fragment.packageInfo.packageName;
			LayoutInflater dialogFactory = fragment.getActivity()
					.getLayoutInflater();
			View dialogLayout = dialogFactory.inflate(
					R.layout.customdialogmessage, null);
			TextView textView1 = (TextView) dialogLayout
					.findViewById(R.id.textView1);

			String check_data_folder = AppConfig.androidDataDir + packagename;
			File dataFolder = new File(check_data_folder);
			String detectCurrentFolder = "";

			// Only an existing data folder adds the quarantine notice; otherwise the dialog shows
			// just the general question.
			if (dataFolder.exists()) {
				detectCurrentFolder = "\nCurrent data for " + packagename
						+ " detect" + "\n" + " -Your current data folder will be renamed to "
						+ AppConfig.androidDataDir + "Gsequarantine_" + packagename + "_"
						+ dateStamp ;
			}

			String title_message = "\n- Notice to restore"
					+ detectCurrentFolder
					+ "\n\nAre you sure you want to continue?\n";
			textView1.setText(title_message);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(fragment.getActivity(),
							R.style.AlertDialogCustom));
			builder.setView(dialogLayout);

			builder.setPositiveButton("OK", new RestoreStartListener(this, dateStamp, packagename, dataFolder));
			builder.setNegativeButton("Cancel", new ConfirmCancelListener(this));
			
			builder.show();

		}
		
	}

	/**
	 * fragment and file are package-visible because RestoreStartListener and
	 * ProcessManagerListener read them; file is the archive to restore.
	 */
	final RestoreFragment fragment;
	final File file;
	/**
	 * Used only to load the app label for the running-app message.
	 */
	private PackageManager packageManager;

	RestoreConfirmListener(RestoreFragment fragment, PackageManager packageManager, File file) {
		
		this.fragment = fragment;
		this.packageManager = packageManager;
		this.file = file;
	}
}
