/*
 * Acts on an entry chosen from AddonFragment's file menu for one backup file. It matches the
 * clicked item's text against fixed labels. For most labels it cancels the menu dialog, then
 * launches an activity, calls an owner method, or opens a follow-up dialog. The buttons of those
 * dialogs are handled by small listener classes that read this object's owner, dialog and file
 * fields. Some labels are matched with contains and others with equals, across three separate if
 * chains, so a label holding several keywords can run more than one branch.
 */
package com.belneren.kodi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belneren.dropbox.DropboxexplorerActivity;
import com.belneren.filemanager.fileexplorersambalocal;
import com.belneren.samba.FileServer;
import com.belneren.samba.GseWebService;
import com.belneren.xbmcaddonexplorer.AppConfig;
import com.belneren.xbmcaddonexplorer.MainActivity;
import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class FileMenuClickListener implements AdapterView.OnItemClickListener {
    /**
     * The file menu itself. Follow-up listeners such as RestoreConfirmListener cancel it through
     * this field.
     */
    final AlertDialog dialog;
    final AddonFragment owner;
    /**
     * Turns the clicked position into its item, whose toString text picks the action.
     */
    private ListView listView;
    /**
     * The backup file the menu was opened for. The follow-up listeners read it to rename or
     * restore it.
     */
    final File file;
    
    FileMenuClickListener(AddonFragment owner, ListView listView, AlertDialog dialog, File file) {
        this.owner = owner;
        this.listView = listView;
        this.dialog = dialog;
        this.file = file;
    }
    
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // Every click adds to the shared AppConfig.retryCount, whatever item was chosen.
        AppConfig.retryCount += 6;
        final Object selected = this.listView.getItemAtPosition(position);
        final String clickedItem = selected.toString();
        // Either branch stores the file on owner before starting the Dropbox explorer, so owner
        // holds it when the result for request code 3 comes back.
        if(clickedItem.contains("Upload to Dropbox")){
            dialog.cancel();
            if(AppConfig.adsEnabled){
                    Intent intent = new Intent(owner.getActivity(), DropboxexplorerActivity.class);
                    owner.selectedFile=this.file;
                    intent.putExtra("droptype","upload");
                    owner.startActivityForResult(intent, 3);
            } else {
                Intent intent = new Intent(owner.getActivity(), DropboxexplorerActivity.class);
                owner.selectedFile=this.file;
                intent.putExtra("droptype","upload");
                owner.startActivityForResult(intent, 3);
            }
        } else if(clickedItem.contains("Restore To(")){
            dialog.cancel();
            // Check if addon is running
            PackageManager pm = owner.getActivity().getPackageManager();
            // A nonzero result from getProcessId is taken to mean the addon is running. The
            // restore is then refused and the user is pointed to the process manager.
            int pid = owner.getProcessId(owner.lastPackageInfo.packageName);
            if(pid!=0){
                LayoutInflater inflator = owner.getActivity().getLayoutInflater();
                View dialogView = inflator.inflate(R.layout.customdialogmessage,null);
                TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
                tv.setText("Current process " + owner.lastPackageInfo.applicationInfo.loadLabel(pm) + " ("+owner.lastPackageInfo.packageName+") is runing"
                        +"\n" +"You must go there and EXIT or stop from our Process Manage Menu");
                // This local Builder shadows the dialog field, so inside this block dialog.show()
                // shows the new notice, not the menu.
                AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogCustom))
                    .setView(dialogView)
                    .setPositiveButton("OK", new DismissOkListener(this))
                    .setNegativeButton("Go to Process Manager", new RestoreProcessManagerListener(this));
        
                dialog.show();
            }else{
                // One timestamp, in the form yyyyMMdd_HHmmss, is used both in the message and in
                // RestoreConfirmListener, so the quarantine name the user reads is the one passed
                // on.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String addonId = owner.lastPackageInfo.packageName;
                LayoutInflater inflator = owner.getActivity().getLayoutInflater();
                View dialogView = inflator.inflate(R.layout.customdialogmessage,null);
                TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
                
                // For package p the data folder is androidDataDir+p. If it exists, the message
                // gives its new name: androidDataDir+Gsequarantine_p_ followed by the timestamp.
                File currentFilex = new File(AppConfig.androidDataDir+addonId);
                if(currentFilex.exists()){
                    tv.setText("\n- Notice to restore"+ "\n" +"Current data for "+addonId+" detect"+"\n -Your current data folder will be renamed to "+AppConfig.androidDataDir+"Gsequarantine_"+addonId+"_"+timestamp+"\n"+           "\n" +"Are you sure you want to continue?"+"\n");
                }
            else{
                tv.setText("\n- Notice to restore" +       "\n" + "\n" +"Are you sure you want to continue?"+"\n");
            }
            
            // OK hands the timestamp, package name and data folder to RestoreConfirmListener,
            // which starts the restore. Cancel goes to LocalRestoreCancelListener.
            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogCustom))
                    .setView(dialogView)
                    .setPositiveButton("OK", new RestoreConfirmListener(this, timestamp, addonId, currentFilex))
                    .setNegativeButton("Cancel", new LocalRestoreCancelListener(this));
            
                dialog.show();
            }
            
        }
        // This is a separate if, not an else, so it is checked for every item, including ones
        // already handled above.
        if(clickedItem.contains("Verify")){
            dialog.cancel();
            owner.verifyArchive(file);
        } 
        // This if starts a new chain. The equals checks below run only when the label does not
        // contain Copy to.
        if(clickedItem.contains("Copy to")){
            dialog.cancel();
            try {
                // sourceFile is set before the file picker opens, so owner holds it when the
                // result for request code 2 arrives. It is reset to null if anything in this block
                // throws.
                owner.sourceFile=this.file;
                Intent intent = new Intent(owner.getActivity().getBaseContext(), fileexplorersambalocal.class);
                owner.startActivityForResult(intent, 2);
                // These ad helpers run after the activity has started. An exception from them also
                // lands in the catch and clears sourceFile.
                MainActivity.showInterstitialIfDue();
                MainActivity.readAdFlag();
            } catch (Exception e) {
               // The recovery is wrapped again, so a failure while showing the toast only prints
               // its stack trace.
               try {
                   e.printStackTrace();
                   owner.sourceFile = null;
                   android.widget.Toast.makeText(owner.getActivity(), "Cannot copy " + file.getName(), android.widget.Toast.LENGTH_SHORT).show();
               } catch (Exception e2) {
                   e2.printStackTrace();
                  
               }
            }
        } 
        else 
            if(clickedItem.equals("Upload to SMB")){
                dialog.cancel();
                MainActivity.showInterstitialIfDue();
                MainActivity.readAdFlag();
                // The path comes from the hosting activity's intent extra. TextUtils.isEmpty
                // treats a missing extra (null) the same as an empty string.
                String droid_remotedir=owner.getActivity().getIntent().getStringExtra("droid_remotedir");
                if(TextUtils.isEmpty(droid_remotedir)){
                LayoutInflater inflator = owner.getActivity().getLayoutInflater();
                View dialogView = inflator.inflate(R.layout.customdialogmessage,null);
                TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
                tv.setText("\n - SMB initial/Upload Path is not set"+"\n" + " - Please edit server and set initial Path");
                AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogCustom))
                        .setView(dialogView)
                        .setPositiveButton("OK", new SmbPathOkListener(this));
                
                dialog.show();
                }
            } else if(clickedItem.equals("Stream")){
                dialog.cancel();
                try {
                    // The file server is pointed at this file's absolute path before the link is
                    // built.
                    FileServer.rootPath=file.getAbsolutePath();
                    String currentFileName=file.getName();
                    String currentIP=GseWebService.getWifiIpAddress(owner.getActivity());
                    String serverurl = "http://"+currentIP+":"+FileServer.serverPort+"/"+currentFileName;
                    LayoutInflater inflater=owner.getActivity().getLayoutInflater();
                    View view2=inflater.inflate(R.layout.customdialog2, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity(),AlertDialog.THEME_HOLO_DARK);
                    builder.setView(view2);
                    TextView tx= (TextView) view2.findViewById(R.id.diatxt);
                    // This lets the anchor in the HTML text below respond to taps.
                    tx.setMovementMethod(LinkMovementMethod.getInstance());
                    tx.setText(Html.fromHtml("<br>Access this link anywhere from local Network<br><br><a href=\""+ serverurl +"\">"+serverurl+"</a>"
                            +"<br><br>OR Scan from another Device<br>"));
                    ImageView ic= (ImageView) view2.findViewById(R.id.image2);
                    Bitmap bit=AppConfig.generateQrCode(owner.getActivity(),serverurl);
                    // When generateQrCode returns null, the launcher icon is shown in place of the
                    // QR image.
                    if(bit==null){
                        ic.setImageResource(R.drawable.ic_launcher);
                    }else{
                    ic.setImageBitmap(bit);
                    }
                    builder.setPositiveButton("OK", new StreamOkListener(this));
                     builder.show();
                } catch (Exception e) {
                        // Any failure while building the stream dialog ends here, and no dialog is
                        // shown, since show() is the last call in the try.
                        android.widget.Toast.makeText(owner.getActivity(), "Cannot stream " + file.getName(), android.widget.Toast.LENGTH_SHORT).show();
                }
            } else if(clickedItem.equals("Delete")){
                dialog.cancel();
                LayoutInflater inflator = owner.getActivity().getLayoutInflater();
                View dialogView = inflator.inflate(R.layout.customdialogmessage,null);
                TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
                tv.setText("\n Are you sure?");
                // Nothing is deleted here; deletion happens only in DeleteArchiveListener after
                // "Yes".
                AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogCustom))
                        .setView(dialogView)
                        .setPositiveButton("Yes", new DeleteArchiveListener(this))
                        .setNegativeButton("No", new DeleteNoListener(this));
                dialog.show();
                
            } else if(clickedItem.equals("Rename")){
                dialog.cancel();
                LayoutInflater inflator = owner.getActivity().getLayoutInflater();
                View dialogView = inflator.inflate(R.layout.customdialogrename,null);
                TextView tv = (TextView) dialogView.findViewById(R.id.textView1);
                final EditText rename = (EditText) dialogView.findViewById(R.id.rename);
                String fileName = file.getName();
                // The field starts with the current name, extension included, so the user edits it
                // rather than retyping it.
                rename.setText(fileName);
                tv.setText("\n Type new name");
                AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(owner.getActivity(), R.style.AlertDialogCustom))
                        .setView(dialogView)
                        .setPositiveButton("Rename", new RenameFileListener(this, rename))
                        .setNegativeButton("Cancel", new RenameCancelListener(this));
                dialog.show();
            }
        }
}
