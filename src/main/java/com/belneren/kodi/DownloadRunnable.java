/*
 * Copies one Dropbox entry into a local file on a worker thread, reading 4096-byte chunks. It
 * shares state with RestoreFragment through the downloading flag, the download dialog, the text
 * fields and the handler. After each chunk it updates the progress bar, sets progressText and
 * sizeText, and sends code 2. The loop ends at end of stream, which counts as complete only while
 * downloading is still true, or when the dialog is no longer showing, in which case the partial
 * file is deleted. Streams are closed in finally, and completion messages are sent only after
 * that.
 */
package com.belneren.kodi;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class DownloadRunnable implements Runnable {


    private RestoreFragment fragment;
    private com.dropbox.client2.DropboxAPI.Entry remoteEntry;
    private File localFile;

    DownloadRunnable(RestoreFragment target,  com.dropbox.client2.DropboxAPI.Entry mSelected, File downloadFile) {
        fragment = target;
        remoteEntry =mSelected;
        localFile = downloadFile;
    }


    @Override
    public final void run(){
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        // Set only when the stream's end is reached; a cancel or a read error leaves it false.
        boolean complete = false;

        try {
            com.dropbox.client2.DropboxAPI.DropboxInputStream  mFileInputStream = AppConfig.dropboxSession.getFileStream(remoteEntry.path, null);

            bis =
                    new BufferedInputStream(mFileInputStream);
            bos = new BufferedOutputStream(new FileOutputStream(localFile));

            long total = 0;
            // create a buffer...
            byte[] buffer = new byte[4096];

            while (true) {
                // read next chunk...
                int read = bis.read(buffer);

                // end of stream reached while still downloading
                if (read <= 0 && fragment.downloading) {
                    complete = true;
                    fragment.downloadDialog.cancel();
                    fragment.downloadDialog.dismiss();
                    break;
                }

                // Closing the dialog in any way, such as by its cancel button, is the stop signal.
                // It is checked before the chunk is written, so nothing more reaches the file.
                if (!fragment.downloadDialog.isShowing()) {
                    fragment.downloading  = false;

                    if (localFile.exists()) {
                        localFile.delete();
                    }

                    break;

                }

                total += read;


                long size = remoteEntry.bytes;
                // write current chunk
                bos.write(buffer, 0, read);
                // The percentage uses long arithmetic: 2,500,000 of 10,000,000 bytes gives
                // 250,000,000 / 10,000,000 = 25.
                fragment.downloadDialog.progressBar.setProgress((int) (((total * 100) / size)));

                fragment.progressText =   (int) (((total * 100) / size)) + "%  completed";
                // For the same numbers this gives "2.5 MB/10.0 MB".
                fragment.sizeText = RestoreFragment.formatBytes(total, true) + "/" + RestoreFragment.formatBytes(size, true);
                fragment.handler.sendEmptyMessage(2);
            }

        } catch (com.dropbox.client2.exception.DropboxException e) {
            e.printStackTrace();




        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {

            // Closes the streams whenever they were opened. Status messages are sent only for a
            // complete download.
            if (bos != null) {
                try {


                    bos.close();
                    if (bis != null) {
                        bis.close();
                    }
                    if (complete) {
                    // This is set before the messages are sent, so whatever handles them sees the
                    // final text.
                    fragment.downloadStatus =   "download complete ....";
                    fragment.handler.sendEmptyMessage(3);
                    fragment.handler.sendEmptyMessage(0);
                    fragment.handler.sendEmptyMessage(4);
                    }




                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }



}
