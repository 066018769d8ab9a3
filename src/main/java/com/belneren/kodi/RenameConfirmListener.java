/*
 * Rename button handler. It moves the owner's file to the typed name within the same parent
 * directory, shows a toast when that fails, and reloads the current folder.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

final class RenameConfirmListener
implements DialogInterface.OnClickListener {
    private FileActionListener owner;
    private EditText input;

    RenameConfirmListener(FileActionListener listener, EditText editText) {
        this.owner = listener;
        this.input = editText;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        try {
            String newName = this.input.getText().toString();
            String dir = this.owner.file.getParent();
            // The new path is the parent, "/" and the typed text. For example, /x/old with "new"
            // gives /x/new. The typed text is not checked for being empty or containing slashes.
            File file = new File((dir + "/" + newName));
            // renameTo reports most failures by returning false, hence the toast in the else
            // branch.
            if (this.owner.file.renameTo(file)) {
                System.out.println("renamed");
            } else {
                Toast.makeText(this.owner.owner.getActivity(), "Cannot open this file", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e) {
            Toast.makeText(this.owner.owner.getActivity(), "Unable to rename file", Toast.LENGTH_SHORT).show();
        }
        // The reload happens whether or not the rename worked.
        this.owner.owner.openFolder(BackupRestoreFragment.currentPath);
    }
}
