/*
 * The confirm-button handler for deleting the file chosen in a FileMenuClickListener. It reaches
 * the file and the owning fragment through that listener's file and owner fields.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Deletes menu.file after "Yes" and then reloads the listing at root.
 */
final class DeleteArchiveListener implements DialogInterface.OnClickListener {
      private FileMenuClickListener menu;
    
      DeleteArchiveListener(FileMenuClickListener menu){
            this.menu = menu;
      }

      public final void onClick(DialogInterface dialog, int whichButton) {
          // Dismissed before the delete, so the confirmation is already gone when a toast or the
          // reload follows.
          dialog.dismiss();

          try {
              // A failed or thrown delete shows the toast. The listing is reloaded at the root path
              // on either outcome.
              if (!menu.file.delete()) {
                  Toast.makeText(menu.owner.getActivity(),"Unable to delete file",Toast.LENGTH_SHORT).show();
              }
          } catch (Exception e) {
              Toast.makeText(menu.owner.getActivity(),"Unable to delete file",Toast.LENGTH_SHORT).show();
          }

          menu.owner.loadDirectory(menu.owner.rootPath);
        }
      
    }
