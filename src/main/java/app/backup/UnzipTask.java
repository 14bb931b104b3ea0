/*
 * AsyncTask with no constructor, so the caller must set zipFile, destinationDir and activity
 * before execute. doInBackground streams each entry to disk and returns 100 or 0. onPostExecute
 * then runs on the UI thread and either fails out or builds the static ComparatorUtils.dialog,
 * whose two views get ReceivedFilesClickListener kinds 0 and 1. Those listeners and
 * OpenReceivedFilesAction later dismiss that same static dialog.
 */
package app.backup;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.example.smartswitchaws.ComparatorUtils;
import com.example.smartswitchaws.R;

import app.models.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zipFile into destinationDir in the background, records each entry in history, deletes
 * the archive, then shows the completion dialog. A failed extraction keeps the archive, is told as
 * a failed download, and closes the screen.
 */
public final class UnzipTask extends AsyncTask<Void, Integer, Integer> {
    public File zipFile;
    public File destinationDir;
    public Activity activity;

    @Override
    public final Integer doInBackground(Void... params) {
        ZipInputStream zis = null;
        File location = this.destinationDir;
        File zipName = this.zipFile;
        boolean extracted = false;
        try {
            // A missing archive leaves zis null, so the method returns 0 below, and the finally
            // block keeps the archive.
            zis  =  new ZipInputStream(new BufferedInputStream(new FileInputStream(zipName)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            if (zis == null)
                return 0;
            for  (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
                // The check below appends File.separator so that a sibling directory such as dest2
                // doesn't pass as inside dest; an entry named ../a.txt resolves outside and is
                // skipped.
                File file = new File(location, ze.getName());
                // skip entries that would be written outside the destination directory
                if (!file.getCanonicalPath().startsWith(location.getCanonicalPath() + File.separator))
                    continue;
                Log.i("FileName",file.getAbsolutePath());
                Log.i("location", location.getAbsolutePath());
                // A HistoryEntry tagged "Received" is built for every accepted entry, directories
                // included, before any of its bytes are written.
                e_2.G(new HistoryEntry(file.getAbsolutePath(), "Received"));
                // A directory entry creates itself; a file entry creates its parent, since an
                // archive may list files without separate directory entries.
                File dir = ze.isDirectory() ? file: file.getParentFile();
                Log.i("directory", dir.getAbsolutePath());
                // A failed mkdirs throws, is caught below, leaves extracted false, and keeps the
                // archive.
                if  (!dir.isDirectory() && !dir.mkdirs())
                    throw  new FileNotFoundException("Failed to ensure directory: " +  dir.getAbsolutePath());
                if  (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try  {
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so each file gets only its own bytes.
                    for  (int c = zis.read(buffer); c != -1; c = zis.read(buffer))
                        fout.write(buffer, 0, c);
                }  finally  {
                    // The output stream is closed even when a write throws.
                    fout.close();
                }
            }
            // Reached only if the loop finished without an exception.
            extracted = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(zis != null){
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The archive is deleted only once every entry is out.
            if(extracted && zipName.exists()){
                zipName.delete();
            }
        }
        // 100 once every entry is out, 0 when the extraction failed; the completion log prints it.
        return extracted ? 100 : 0;
    }

    @Override
    public final void onPostExecute(Integer integer) {
        Log.i("Decompress", "Completed. Total size: " + integer);
        // Any result other than 100 shows the failure toast and finishes the activity instead of
        // building the dialog.
        if (integer != 100) {
            AnimationState.showToast(activity, activity.getString(R.string.download_failed), R.drawable.ic_toast_error);
            activity.finish();
            return;
        }
        // The static dialog is replaced here; the click listeners read this field, not a captured
        // reference.
        ComparatorUtils.dialog = new Dialog(activity);
        ComparatorUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ComparatorUtils.dialog.setCancelable(false);
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(ComparatorUtils.dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        ComparatorUtils.dialog.setContentView(2131558528);
        ComparatorUtils.dialog.setCanceledOnTouchOutside(false);

        TextView txtView = ComparatorUtils.dialog.findViewById(R.id.txtView);
        // The layout set above must contain txtView and cancel, or these are null and
        // setOnClickListener throws.
        ImageView imageDown = ComparatorUtils.dialog.findViewById(R.id.cancel);

        imageDown.setOnClickListener(new ReceivedFilesClickListener(activity, 0));
        txtView.setOnClickListener(new ReceivedFilesClickListener(activity, 1));
        // Skips showing a window for an activity that is already finishing.
        if(ComparatorUtils.dialog != null && !ComparatorUtils.dialog.isShowing() && !activity.isFinishing()) {
            ComparatorUtils.dialog.show();
        }
    }
}
