/*
 * Looks up the download named by a broadcast's EXTRA_DOWNLOAD_ID through DownloadManager and
 * compares its status with STATUS_SUCCESSFUL, closing the query cursor afterward.
 */
package io.sollanex.sollanex.attachmentviewer;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {
    public DownloadReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is used when the broadcast carries no id.
        long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                -1);
        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query
                .setFilterById(receivedID);
        Cursor cur = mgr.query(query);
        int index = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // False when no row matches the id, which skips the status read.
        if (cur.moveToFirst()) {
            if (cur.getInt(index) == DownloadManager.STATUS_SUCCESSFUL) {
                // Download finished successfully
            } else {
                // Download did not finish successfully
            }
        }
        cur.close();

    }
}
