/*
 * Downloads a zip from a URL into destDir on a background thread, shows progress in a custom
 * dialog, then checks that the saved file opens as a non-empty zip. The copy loop reports through
 * publishProgress for the bar, and through static strings that ProgressHandler reads on message
 * codes 0 and 3. When the task ends, any errors are shown in an alert. An empty error list instead
 * sends code 4, so the fragment restores the file.
 */
package com.belneren.dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belneren.kodi.ProgressDialogView;
import com.belneren.xbmcaddonexplorer.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DownloadTask extends AsyncTask<String, Integer, List<String>>{
	/**
	 * Weak, so a destroyed activity can be collected while the task runs; onPreExecute and
	 * showErrors skip their UI when it is gone.
	 */
	private final WeakReference<Activity> activityRef;
	/**
	 * Static, like the three strings below, so every DownloadTask shares one dialog and one set of
	 * texts; ProgressHandler and CancelClickListener reach them through a task reference.
	 */
	public static ProgressDialogView progressDialog = null;
	public static String status = "", percent = "", sizeText = "";
    /**
     * Keeps the text after the last '/', turns every character other than ASCII letters, digits,
     * '.' and '-' into '_', and appends ".zip" when missing. Example: "…/file.zip?dl=1" gives
     * "file.zip_dl_1", then "file.zip_dl_1.zip". The suffix check is case-sensitive, so "A.ZIP"
     * becomes "A.ZIP.zip". With no '/', lastIndexOf gives -1 and the whole string is kept.
     */
    public static String fileNameFromUrl(String url) {
    	String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
    	  filename = filename.replaceAll("[^a-zA-Z0-9.-]", "_");
    	  if(!filename.endsWith(".zip"))
    		  filename = filename + ".zip";
    	  return filename;
     }
     
    /**
     * ProgressHandler's implicit Handler() constructor binds to the Looper of the thread that
     * builds this task, so the task must be built on the main thread for the handler to update
     * views.
     */
    private Handler handler = new ProgressHandler(this);
    private Context context = null;
    RestoreFragment fragment;
    String url;
	final String destDir;
	/**
	 * Set true when download() starts and cleared by CancelClickListener and onCancelled; volatile
	 * because the copy loop reads it on the background thread.
	 */
	volatile boolean running = false;
    public DownloadTask(RestoreFragment fragment,Context context, Activity activity,String zipurl, String destDir) {
       this.activityRef = new WeakReference<Activity>(activity);
       this.url = zipurl;
       this.destDir = destDir;
       this.context = context;
       this.fragment = fragment;
     
    }

    /*
     * Before starting background thread Show Progress Bar Dialog
     */
    @Override
    protected final void onPreExecute() {
	
    	
    	 Activity activity = activityRef.get();
    	 if(activity == null)
    	     return;

        progressDialog = new ProgressDialogView(activity);
       
        progressDialog.setTitle("Restore Utility");
        progressDialog.setMessage("Downloading ....");
        // Back key and outside touches do not close the dialog, so the cancel button wired below
        // is the only way to stop the download from it.
        progressDialog.setCancelable(false);
        progressDialog.progressBar.setProgress(0);
        progressDialog.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.my_progress_bar));
		progressDialog.cancelButton.setOnClickListener(new CancelClickListener(this));
		// The dialog is created and stored either way, but shown only while the activity is not
		// finishing.
		if(!activity.isFinishing())
			progressDialog.show();
    }
   
	/**
	 * Downloading file in background thread
	 * */
    @Override
	protected final List<String> doInBackground(String... f_url) {
    	return download();
	}
    /**
        * Updating progress bar
        * */
	@Override
    protected final void onProgressUpdate(Integer... progress) {
       super.onProgressUpdate(progress);
       // Values run from 0 to 100, or stay 0 when the server reports no length.
       progressDialog.progressBar.setProgress(progress[0]);
    }

	
	@Override
    protected final void onCancelled(List<String> errors) {
		super.onCancelled(errors);
		running = false;
		errors.add("User cancel");
		showErrors( errors);

	}
	
	@Override
    protected final void onPostExecute(List<String> errors) {
		super.onPostExecute(errors);

		showErrors( errors);
	
	}
	
	/**
	 * Scales by powers of 1000: z counts the whole thousands steps and indexes "kMGTPE". Example:
	 * 1,536,000 gives log base 1000 ≈ 2.06, so z = 2, and 1.536 prints as "1.5 MB"; 999 stays "999
	 * B".
	 */
	private static String formatSize(long v, boolean si)     {
	    if (v < 1000) return v + " B";
	    int z = (int) (Math.log(v) / Math.log(1000));
	    return String.format("%.1f %sB", v / Math.pow(1000, z), "" + "kMGTPE".charAt(z-1));

	}
	
	private List<String> download() {
				
		int count;
		running = true;
		List<String> errors = new ArrayList<String>();
		InputStream input = null;
		OutputStream output = null;

		try {
			URL url2 = new URL(url);
			// The length comes from this first connection, while the bytes are read through a
			// second request opened by openStream below.
			URLConnection conection = url2.openConnection();
			conection.connect();
			// used to show a 0-100% progress bar
			int lenghtOfFile = conection.getContentLength();
			// download the file
			input = new BufferedInputStream(url2.openStream(), 8192);

			// Output stream
			String filename = destDir + "/"+ fileNameFromUrl(url);
			// Creates or truncates destDir/<name>; the check below and ProgressHandler's restore
			// rebuild this same path.
			output = new FileOutputStream(filename);

			byte data[] = new byte[1024];

			long total = 0;

			// Each chunk updates the shared texts, posts code 0 so ProgressHandler shows them, and
			// publishes the percent. Example: 512,000 of 2,048,000 bytes gives 51,200,000 /
			// 2,048,000 = 25, shown as "25%" and "512.0 kB/2.0 MB". The long total keeps total *
			// 100 from overflowing. Clearing running breaks out before the chunk is written.
			while ((count = input.read(data)) != -1) {
				if(running){
				total += count;
				// Without a content length (-1) the percentage stays 0.
				int result = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
				percent = result +"%";
				sizeText = formatSize(total, true)+"/"+formatSize(lenghtOfFile, true);
				this.handler.sendEmptyMessage(0);
				publishProgress(result);
				// writing data to file
				output.write(data, 0, count);
				}else
					break;
			}
			
			// flushing output
			output.flush();
			// closing streams
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A bad URL, network or write error adds this message; if running is still true, the
			// check below still runs and can add a second one.
			errors.add("Cannot download");
		} finally {
			// Closes both streams even when an exception skipped the explicit close; closeQuietly
			// ignores null streams and close errors.
			org.apache.commons.io.IOUtils.closeQuietly(output);
			org.apache.commons.io.IOUtils.closeQuietly(input);
		}
		status = "Verifying Archive ....";
		// Code 3 makes ProgressHandler put the status text in the dialog.
		this.handler.sendEmptyMessage(3);
		// A cancelled download skips both the pause and the archive check.
		if(running){
			try {
				// Pauses three seconds with the verifying text on screen; an interrupt from
				// cancel(true) ends the pause early and is only logged.
				Thread.sleep(3000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			try {
				// Opening throws an IOException when the file is not a readable zip, and
				// nextElement throws NoSuchElementException when the archive has no entries;
				// either one adds the verification error.
				ZipFile zipfile = new ZipFile(destDir + "/" + fileNameFromUrl(url));
				Enumeration<? extends ZipEntry> entries = zipfile.entries();
				ZipEntry ent = entries.nextElement();
				String name = ent.getName();
				name.split("/");
				zipfile.close();
			} catch (IOException | java.util.NoSuchElementException e) {
				e.printStackTrace();
				errors.add("Archive verification failed");
			}
		}
		return errors;
	}
	
	 /**
	  * Runs on the main thread from onPostExecute or onCancelled and always dismisses the progress
	  * dialog. With the activity gone, neither the error dialog nor the restore happens.
	  */
	 private void showErrors(List<String> errors){
			if(progressDialog != null )
				progressDialog.dismiss();
			Activity activity = activityRef.get();
			if(activity != null){
				if(!errors.isEmpty()) {
						LayoutInflater li = activity.getLayoutInflater();
				        View view = li.inflate(R.layout.customdialogmessage, null);
				        TextView msg = (TextView) view.findViewById(R.id.textView1);
			 			StringBuilder build = new StringBuilder();
			 			// The text starts with a blank line followed by one error per line, e.g.
			 			// "\nCannot download\nArchive verification failed\n".
			 			build.append("\n");
			 			
			 			for(int i = 0 ; i < errors.size(); i++){
			 				build.append(errors.get(i)+"\n");
			 			}
			 			msg.setText(build.toString());
			 			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
			 		   builder.setView(view);
			 			builder.setPositiveButton("OK", new DismissClickListener());
			 		  AlertDialog alert = builder.create();
			 			alert.show();
				} else {
					// Code 4 makes ProgressHandler pass the downloaded file to the fragment's
					// restoreArchive.
					handler.sendEmptyMessage(4);
				}
		
			}
		 
	 }
}
