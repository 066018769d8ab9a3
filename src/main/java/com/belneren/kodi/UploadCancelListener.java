/*
 * Cancel button of the upload progress dialog. It toasts, aborts the request if one exists, then
 * cancels and dismisses the dialog. The AsyncTask itself is not cancelled, so onPostExecute still
 * runs and reports the outcome.
 */
package com.belneren.kodi;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class UploadCancelListener
    implements View.OnClickListener {
    private UploadTask owner;
    private Context context;

    UploadCancelListener(UploadTask task, Context context) {
        this.owner = task;
        this.context = context;
    }

    public final void onClick(View view) {
        Toast.makeText(this.context, "User Cancel", Toast.LENGTH_SHORT).show();
        // The upload request only exists once the background task has created it.
        if (this.owner.uploadHandle != null) {
            this.owner.uploadHandle.abort();
        }
        this.owner.progressDialog.cancel();
        this.owner.progressDialog.dismiss();
    }
}
