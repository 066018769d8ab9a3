/*
 * Handles the confirm button of the dialog for adding a custom app package. It reads the package
 * name, builds a Stream entry and scans the package's files folder for a dot-directory. It then
 * shows a toast, shows one of two error dialogs, or saves the entry through fragment.database and
 * restarts the fragment's loading. The dialog view passed in must contain the servername EditText.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.b.Stream;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Positive button of the add dialog. It stores the entered package only when its data folder
 * contains a dot-directory with an "addons" folder.
 */
final class AddCustomAppClickListener implements DialogInterface.OnClickListener{
		private View dialogView;
		private KodiAppsFragment fragment;
		private String installType;
		AddCustomAppClickListener(KodiAppsFragment kodiAppsFragment, final View view,String installType) {
			this.fragment = kodiAppsFragment;
			this.dialogView = view;
			this.installType = installType;
		}

		@Override
		public final void onClick(final DialogInterface dialog, final int which) {
			// The text is read before any check, so the Stream and folder path below are built
			// even for an empty name.
			String packageName = ((EditText) dialogView.findViewById(R.id.servername)).getText( ).toString( );
			// The id is the name's hashCode, and the package name sits in the aux1 slot that
			// findInstallationsByAux1 searches.
			final Stream entry = new Stream(packageName.hashCode(), "", "", "", "", "", "", installType, packageName, "", "", "", "");

			// For example, the name org.example.app gives AppConfig.androidDataDir +
			// "org.example.app/files".
			final String coreDirName = AppConfig.androidDataDir + packageName + "/files";
			// When the files folder is missing, addons stays null and the first error dialog
			// follows.
			final File filesDir = new File(coreDirName);
			File addons = null;
			if (filesDir.exists( )) {
				// listAllFiles is used because listFiles would drop the dot-entries this scan
				// looks for.
				ArrayList<String> files = FileBrowserHelper.listAllFiles(filesDir.getAbsolutePath( ));
				for (int i = 0; i < files.size( ); i++) {
					final File dotfolder = new File(files.get(i));
					// Only entries whose name starts with "." count; if several are directories,
					// the last one wins and addons points to its "addons" subfolder.
					if (dotfolder.getName( ).startsWith(".")) {
						if (dotfolder.isDirectory( )) {
							// Only the path is built here. Whether it exists is checked in the
							// branch below.
							addons = new File(dotfolder.getAbsolutePath( ) + "/addons");
						}
					}
				}
				
			}

			// An empty name ends here, after the scan, with a toast; nothing is stored.
			if (TextUtils.isEmpty(packageName)) {
				Toast.makeText(fragment.getActivity( ), "Please enter your custom app", Toast.LENGTH_SHORT).show( );
			}else if (null == addons) {
				final LayoutInflater inflater = fragment.getActivity( ).getLayoutInflater( );
				final View v = inflater.inflate(R.layout.customdialogmessage, null);
				TextView txt = (TextView) v.findViewById(R.id.textView1);
				txt.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\nTrobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ,KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
				AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity( ),
						R.style.AlertDialogCustom));

				adb.setView(v).setPositiveButton("OK", new CustomErrorOkListener(this)).show( );

			}else if (!addons.exists( )) {
				final LayoutInflater inflater = fragment.getActivity( ).getLayoutInflater( );
				final View v = inflater.inflate(R.layout.customdialogmessage, null);
				TextView txt = (TextView) v.findViewById(R.id.textView1);
				txt.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\nTrobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ,KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
				AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity( ),
						R.style.AlertDialogCustom));

				adb.setView(v).setPositiveButton("OK", new StructureErrorOkListener(this)).show( );

			} else {
				// Saves the entry and reloads so the new card appears.
				fragment.database.open( );
				// The database is opened just for this insert and closed before startLoading reads
				// it again.
				fragment.database.addStream(entry);
				fragment.database.close( );
				fragment.startLoading( );
			}
		}
	}
