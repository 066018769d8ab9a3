/*
 * Handles the back button of BackupRestoreFragment by opening the parent of the static
 * currentPath, or by swapping the button image when the path is already at rootPath.
 */
package com.belneren.kodi;

import android.view.View;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;

final class BackButtonClickListener
  implements View.OnClickListener
{
  private BackupRestoreFragment fragment;
  
  BackButtonClickListener(BackupRestoreFragment paramBackupRestoreFragment)
  {
    this.fragment = paramBackupRestoreFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String path = BackupRestoreFragment.currentPath + "/";
    // Compares both with and without a trailing slash, so rootPath "/a/" still matches currentPath
    // "/a".
    if (BackupRestoreFragment.currentPath.equals(fragment.rootPath) || path.equals(fragment.rootPath)) {
      // Already at the root folder
      fragment.backButton.setBackgroundResource(R.drawable.backd);
    }else{
        File localFile = new File(BackupRestoreFragment.currentPath);
        fragment.openFolder(localFile.getParent());
    }
  }
}
