/*
 * Finishes the explorer with RESULT_OK, handing the current directory path back under "upload" on
 * the intent that started the screen.
 */
package com.belneren.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SelectResultClickListener implements View.OnClickListener {
    private fileexplorersambalocal activity;

    SelectResultClickListener(fileexplorersambalocal activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.getIntent();
        intent.putExtra("upload", fileexplorersambalocal.currentPath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
