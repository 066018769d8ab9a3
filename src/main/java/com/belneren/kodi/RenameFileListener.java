/*
 * Renames the menu's file to the name typed in the dialog, keeping it in the same parent folder.
 * It then reloads the fragment's root directory.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameFileListener implements DialogInterface.OnClickListener {
      private EditText nameField;
      private FileMenuClickListener menu;
      
      RenameFileListener(FileMenuClickListener menu, EditText nameField){
          this.menu = menu;
          this.nameField = nameField;
      }

      public final void onClick(DialogInterface dialog, int whichButton) {
          dialog.dismiss();
          try {
              String newName = this.nameField.getText().toString();
              String prepath = menu.file.getParent();
              // For a.zip in /x renamed to b.zip, this gives /x/b.zip.
              File newFileX = new File(prepath+"/"+newName);
              // File.renameTo reports failure by returning false rather than throwing, so failure
              // and exception each get their own toast.
              boolean success = menu.file.renameTo(newFileX);
              if (success) {
                  System.out.println("renamed");
              }else{
                  Toast.makeText(menu.owner.getActivity(),"Cannot open this file",Toast.LENGTH_SHORT).show();
              }
          } catch (Exception e) {
              Toast.makeText(menu.owner.getActivity(),"Unable to rename file",Toast.LENGTH_SHORT).show();
          }

          // This runs after success, failure and exception alike, so the listing is reloaded
          // whatever the outcome.
          menu.owner.loadDirectory(menu.owner.rootPath);
        }
}
