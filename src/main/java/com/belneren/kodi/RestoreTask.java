package com.belneren.kodi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.core.CancellableZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Restores a zip backup below targetDir on a background thread. Progress goes through static
 * fields that RestoreProgressHandler reads. The result is a list of error messages, and an empty
 * list means success.
 */
public final class RestoreTask extends AsyncTask<File, ProgressDialogView, List<String>> {
	/**
	 * Progresspref view.
	 */
	public static ProgressDialogView progressDialog = null;
	/**
	 * Status update.
	 */
	public static String statusMessage = "";
	/**
	 * Percentage processed update.
	 */
	public static String percentText = "";
	/**
	 * Percentage variable storage.
	 */
	public static String percent2Text = "";
	/**
	 * Extra stuff to dir name.
	 */
	private static String suffix = "";
	/**
	 * parent dir name.
	 */
	private static String directoryName = "";
	/**
	 * Status update handler.
	 */
	public static Handler handler = new RestoreProgressHandler();
	/**
	 * List of error occur.
	 */
	private static List<String> errors = null;
	/**
	 * source zip.
	 */
	private final String zipPath;
	/**
	 * restore path.
	 */
	private String targetDir;
	/**
	 * Share/retain activity.
	 */
	private final WeakReference<Activity> activityRef;
	/**
	 * Contect var.
	 */
	private Context context = null;
	
	/**
	 * Cancel restore
	 * @param result list of {@link String}.
	 * */
	@Override
	protected final void onCancelled(final List<String> result) {
		super.onCancelled(result);
		// No extraction of this task runs any more, so the next one must not stop at once.
		CancellableZipFile.extracting = true;
		// Adds the cancel note to the list restore() returned, so showErrors lists it with any
		// other errors. The list is null when the task was cancelled before it started.
		List<String> shown = result == null ? new ArrayList<String>() : result;
		shown.add("User Cancel");
		showErrors(shown);

	}
	/**
	 * On post execute.
	 * @param result list of {@link String}.
	 */
	@Override
	protected final void onPostExecute(final List<String> result) {
		super.onPostExecute(result);
		showErrors(result);
	}
	/**
	 * Construct.
	 */
	public RestoreTask(final Context context, final Activity activity,
			final String zipPath, final String targetDir, final String suffix,
			final String directoryName) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.zipPath = zipPath;
		this.targetDir = targetDir;
		this.context = context;
		// These fields are static, so constructing another task changes them for a task that is
		// already running.
		RestoreTask.suffix = suffix;
		RestoreTask.directoryName = directoryName;
	}
	/**
	 * On pre execute.
	 */
	@Override
	protected final void onPreExecute() {
		Activity activity = activityRef.get();
		// No dialog is created when the activity is already gone.
		if (activity == null) {
			return;
		}
		progressDialog = new ProgressDialogView(activity);
		// The back key cannot close it. Only the cancel button can, and that button also cancels
		// the task.
		progressDialog.setCancelable(false);
		progressDialog.progressBar.setProgress(0);
		progressDialog.progressBar.setProgressDrawable(context
				.getResources().getDrawable(R.drawable.my_progress_bar));
		progressDialog.cancelButton.setOnClickListener(
			new RestoreTaskCancelListener(this));
		// Showing a dialog for a finishing activity can throw, so it is skipped.
		if (!activity.isFinishing()) {
			progressDialog.show();
		}
	}
	/**
	 * On background.
	 * @param params {@link File}.
	 * @return r {@link List} of {@link String}.
	 */
	@Override
	protected List<String> doInBackground(final File... params) {
		return restore();
	}
	/**
	 * Let do restore.
	 * @return list of {@link String}.
	 */
	private List<String> restore() {
		// The list is static and is replaced at the start of each restore.
		errors = new ArrayList<String>();
		File zipFile = new File(zipPath);
		String zipFileName = zipFile.getName();
		String ext = "";
		int i = zipFileName.lastIndexOf(".");
		if (i != -1) {
			ext = zipFileName.substring(i + 1, zipFileName.length());
		}
		statusMessage = "Removing existing";
		handler.sendEmptyMessage(0);
		String entryName;
		try {
			statusMessage = "Verifying Backup .....";
			handler.sendEmptyMessage(3);
			try {
				// The 3 s pause here and the 1 s pause below keep each status visible. An
				// interrupt from cancel(true) ends the restore before anything is renamed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return errors;
			}
			/**
			 * First entry in zip.
			 */
			ZipFile first = new ZipFile(zipPath);
			ZipEntry entry;
			try {
				entry = first.entries().nextElement();
			} finally {
				first.close();
			}
			entryName = entry.getName();
			/**
			 * Entry separated.
			 */
			String[] parts = entryName.split("/");
			statusMessage = "Verifying OK .....";
			handler.sendEmptyMessage(3);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return errors;
			}
			/**
			 * Targeted dir to check existence.
			 */
			String targetdir = targetDir + parts[0];
			/**
			 * Existing directory of the backup's top entry.
			 */
			File existingDir = new File(targetdir);
			/**
			 * Temp dir used when the top entry already exists.
			 */
			String tempFolder = targetDir + "org.tmp.tmp.tmp";
			/**
			 * File handler that temp dir.
			 */
			File tempFile = new File(tempFolder);
			// Every entry must resolve inside the directory it will be extracted to: the temp dir
			// when the top directory already exists, otherwise targetDir. This runs before
			// anything is renamed or extracted.
			if (!entriesStayInside(zipPath,
					existingDir.exists() ? tempFolder : targetDir)) {
				errors.add("Error on restore");
				handler.sendEmptyMessage(4);
				return errors;
			}
			// When the top directory exists, the archive goes into a fresh temp dir. A temp dir
			// left over from an earlier run is emptied and recreated first.
			if (existingDir.exists()) {
				try {
					if (tempFile.exists()) {
						new DirectoryCleaner(tempFile).clearDirectory();
						tempFile.delete();
						tempFile.mkdir();
					} else {
						tempFile.mkdir();
					}
				} catch (Exception e) {
					errors.add("\nCannot clean previous temp dir");
					handler.sendEmptyMessage(4);
					return errors;
				}
			}
			// An existing directoryName directory is renamed aside to
			// "Gsequarantine_<name>_<suffix>" in targetDir. If that rename fails, nothing is
			// extracted.
			String rename = targetDir + directoryName;
			File file = new File(rename);
			if (file.exists()) {
				if (!file.renameTo(new File(
						targetDir + "/Gsequarantine_" + file.getName()
								+ "_" + suffix))) {
					/**
					 * Quarantine rename failed.
					 */
					errors.add("\nCannot Quarantine directory \n Access "
							+ "dedied \n Operation cannot proceed");
					handler.sendEmptyMessage(4);
					return errors;
				} else {
					/**
					 * Everything fine.
					 */
					statusMessage = "Rename OK";
					handler.sendEmptyMessage(0);
					statusMessage = "Extracting....";
					handler.sendEmptyMessage(3);
					try {
						// Extracts into the same directory that entriesStayInside checked.
						CancellableZipFile decompress = new CancellableZipFile(zipPath);
						decompress.isValidZipFile();
						if (existingDir.exists()) {
							decompress.extractAll(tempFolder);
						} else {
							decompress.extractAll(targetDir);
						}
					} catch (ZipException e) {
						errors.add("Error on restore");
						e.printStackTrace();
						handler.sendEmptyMessage(4);
						return errors;
					}
				}
			} else {
				statusMessage = "Extracting....";
				handler.sendEmptyMessage(3);
				try {
					CancellableZipFile decompress = new CancellableZipFile(
							zipPath);
					decompress.isValidZipFile();
					if (existingDir.exists()) {
						decompress.extractAll(tempFolder);
					} else {
						decompress.extractAll(targetDir);
					}
					} catch (ZipException e) {
					errors.add("Error on restore");
					e.printStackTrace();
					handler.sendEmptyMessage(4);
					return errors;
				}
				

			}
			// Moves "<temp>/<top entry>" up to "<targetDir>/<directoryName>". The parent of the
			// temp dir is targetDir.
			if (existingDir.exists()) {
				try {
					statusMessage = "Moving ....";
					handler.sendEmptyMessage(3);
					File extracted = new File(tempFile.getAbsolutePath()
							+ "/" + parts[0]);
					extracted.renameTo(new File(new File(extracted.getParent())
							.getParent() + "/" + directoryName));
				} catch (Exception e) {
					errors.add("\nCannot process from temp");
					handler.sendEmptyMessage(4);
					return errors;
				}
			}
		} catch (IOException | java.util.NoSuchElementException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(4);
			errors.add("Zip file corrupt or CRC fail");
			return errors;
		}
		return errors;
	}

	/**
	 * Checks that every entry of the archive extracts below the given dir.
	 * @param archive path of the zip.
	 * @param baseDir extraction dir.
	 * @return true when all entries resolve inside baseDir.
	 * @throws IOException when the archive cannot be read.
	 */
	private static boolean entriesStayInside(final String archive,
			final String baseDir) throws IOException {
		// Canonical paths resolve ".." and links, so an entry like "../x" lands outside base and
		// fails the prefix test.
		File base = new File(baseDir).getCanonicalFile();
		// The trailing separator stops "/data/app2" from matching base "/data/app".
		String prefix = base.getPath().endsWith(File.separator)
				? base.getPath() : base.getPath() + File.separator;
		ZipFile zf = new ZipFile(archive);
		try {
			Enumeration<? extends ZipEntry> en = zf.entries();
			while (en.hasMoreElements()) {
				File dest = new File(base, en.nextElement().getName())
						.getCanonicalFile();
				// An entry that resolves to base itself, such as "./", is allowed.
				if (!dest.equals(base) && !dest.getPath().startsWith(prefix)) {
					return false;
				}
			}
		} finally {
			// The zip is closed even when the loop returns early.
			zf.close();
		}
		return true;
	}

	/**
	 * When user cancel or errors happen.
	 * @param errors {@link List} of {@link String}.
	 */
	private void showErrors(final List<String> errors) {
		// Runs after both success and failure, so the progress dialog is always closed here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Activity activity = activityRef.get();
		// An empty list gives a success toast. Otherwise every message is shown, one per line, in
		// a dialog.
		if (errors.isEmpty() && (activity != null)) {
			Toast.makeText(activity, "Restore Success", Toast.LENGTH_SHORT)
			.show();
		}
		if ((activity != null) && !errors.isEmpty()) {
			LayoutInflater inflater = activity.getLayoutInflater();
			/**
			 * Inflating Context .
			 */
			View view = inflater.inflate(R.layout.customdialogmessage, null);
			TextView textView = (TextView) view.findViewById(R.id.textView1);
			StringBuilder sb = new StringBuilder();
			sb.append("\n");
			for (int i = 0; i < errors.size(); i++) {
				sb.append(errors.get(i) + "\n");
			}
			textView.setText(sb.toString());
			/**
			 * Dialog Builder.
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(context,
			                R.style.AlertDialogCustom));
			builder.setView(view)
					.setPositiveButton("OK", new DismissClickListener(this))
					.show();
		}
	}
}
