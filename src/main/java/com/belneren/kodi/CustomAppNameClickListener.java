/*
 * Handles the confirm button of a dialog in which the user types a custom app name. It builds a
 * Stream entry for that name, then looks in androidDataDir plus the name plus /files for a hidden
 * directory and expects an addons folder inside it. Only when that folder exists is the entry
 * stored through the fragment's database and the fragment's cards reloaded; otherwise a toast or
 * an explanatory dialog is shown.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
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

final class CustomAppNameClickListener
  implements DialogInterface.OnClickListener
{
  private AddonListFragment fragment;
  private View view;
  /**
   * Stored unchanged in the Stream entry.
   */
  private String installType;
  
  CustomAppNameClickListener(AddonListFragment fragment, View view, String installType)
  {
    this.fragment = fragment;
    this.view = view;
    this.installType = installType;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String appName = ((EditText)view.findViewById(R.id.servername)).getText().toString();
    // The first argument is the name's hashCode, so the same name always gives the same number;
    // the entry is built before validation but stored only in the last branch.
    Stream entry = new Stream(appName.hashCode(), "", "", "", "", "",  "", installType, appName, "", "", "", "");
    // No separator is inserted between androidDataDir and the name.
    File filesDir = new File(AppConfig.androidDataDir + appName + "/files");
    File addonsDir = null;
    // Look for a hidden directory inside the app's files folder that holds the addons
    if (filesDir.exists())
    {
      ArrayList<String> appFiles = FileBrowserHelper.listAllFiles(filesDir.getAbsolutePath());
      // Each hidden directory overwrites addonsDir, so with several the last one listed wins;
      // hidden regular files are skipped.
      for (int i = 0; i < appFiles.size(); i++) {
        if (new File(appFiles.get(i)).getName().startsWith("."))
        {
          File hiddenDir = new File(appFiles.get(i));
          if (hiddenDir.isDirectory())
          {
            addonsDir = new File(hiddenDir.getAbsolutePath() + "/addons");
          }
        }
      }
    }
    // The empty-name check runs after the scan; an empty name leads only to this toast.
    if (TextUtils.isEmpty(appName)) {
      Toast.makeText(this.fragment.getActivity(), "Please enter your custom app", Toast.LENGTH_SHORT).show();
    }
    else if (addonsDir == null)
    {
      View dialogView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
      TextView messageView = (TextView)dialogView.findViewById(R.id.textView1);
      messageView.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\nTrobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ,KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
      // Same message as the next branch; only the OK listener class differs.
      new AlertDialog.Builder(new ContextThemeWrapper(this.fragment.getActivity(), R.style.AlertDialogCustom)).setView(dialogView).setPositiveButton("OK", new CustomAppNotFoundDismissListener(this)).show();
    }
    else if (!addonsDir.exists())
    {
      View dialogView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.customdialogmessage, null);
      TextView messageView = (TextView)dialogView.findViewById(R.id.textView1);
      messageView.setText("\nThis app doesn't seeam to be\n custom XBMC/KODI related app\n As structure doesn't seem to be right \n Please don't cheat me \n If you think is right please contact us\n\nTrobleshooting\n1.Have you run KODI or custom at lease once after install? If yes\n2.On some devices app data install on system data ,KODI/Custom application data folder must be on device sdcard(not external) so that we can detect, \nplease use android app manager on settings and click move to SDCARD button\nif you want so that we can detect");
      new AlertDialog.Builder(new ContextThemeWrapper(this.fragment.getActivity(), R.style.AlertDialogCustom)).setView(dialogView).setPositiveButton("OK", new CustomAppStructureDismissListener(this)).show();
    }
    else
    {
      // The database is opened just for this insert and closed after it; loadCards then rebuilds
      // the list so the new entry shows.
      this.fragment.database.open();
      this.fragment.database.addStream(entry);
      this.fragment.database.close();
      this.fragment.loadCards();
    }
  }
}
