/*
 * Static helpers for files: a folder under external storage, an ACTION_VIEW intent for a content
 * URI, splitting a name at its last dot, and reading a URI's display name and byte size.
 */
package com.quaravia.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class ChatUtils {

    private static final String TAG = "CHAT_UTILS";

    /**
     * The result of mkdirs is ignored, so the returned File may name a folder that could not be
     * created.
     */
    public static File initSavedFileFolder(String folderName) {
        File savefolderDirectory =
                new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + folderName); //some folder on your phone
        if (!savefolderDirectory.exists()) {
            savefolderDirectory.mkdirs(); //creating a new folder if there is no folder
        }
        return savefolderDirectory;
    }

    /**
     * Returns null when mimeType is null or no installed activity handles the intent. NO_HISTORY
     * keeps the viewer out of the back stack, and the read grant lets the viewer open the URI.
     */
    public static Intent initViewImplicitIntent(Activity activity, Uri myUri, String mimeType) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        if (mimeType != null) {
            myIntent.setDataAndType(myUri, mimeType);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            List<ResolveInfo> resInfoList =
                    activity.getPackageManager().queryIntentActivities(myIntent, 0);

            if (resInfoList.size() > 0)
                return myIntent;
        }
        return null;
    }

    /**
     * The split is at the last dot: "report.final.pdf" gives "report.final". A name without a dot
     * gives "" rather than the name itself, and ".bashrc" also gives "".
     */
    public static String getFileNameWithoutExtension(String fileNameWithExtension) {
        String fileName = "";
        int pos = fileNameWithExtension.lastIndexOf(".");
        if (pos < 0) return fileName;

        fileName = fileNameWithExtension.substring(0, pos);
        return fileName;
    }


    /**
     * Keeps the dot and lower-cases the result, so "Photo.JPG" gives ".jpg"; a name without a dot
     * gives "".
     */
    public static String getExtendPartOfFileName(String fileNameWithExtension) {
        String extension = "";
        int pos = fileNameWithExtension.lastIndexOf(".");
        if (pos < 0) return extension;

        extension = fileNameWithExtension.substring(pos);
        extension = extension.toLowerCase();
        return extension;
    }

    /**
     * Returns the display name and the size of the content at {@code result}.
     */
    public static String[] getFileMetaData(Uri result, Context context) {
        // Element 0 is the display name, or null; element 1 is the size as a decimal string, "0"
        // when nothing could be read or below API 16.
        String displayName = null;
        String returnValue[] = new String[2];
        int sizeIndex = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Cursor cursor = context.getContentResolver().query(result, null, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {

                    // get file name
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    displayName = cursor.getString(nameIndex);
                    String info = "Display Name: " + displayName;

                    // get file size
                    sizeIndex = 0;
                    try {
                        InputStream stream = context.getContentResolver().openInputStream(result);
                        if (stream != null) {
                            // The size reported is the number of bytes read from the stream.
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = stream.read(buffer)) != -1) {
                                sizeIndex += read;
                            }
                            stream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String info2 = "Size: " + sizeIndex;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including after an exception.
                if (cursor != null)
                    cursor.close();
            }
        }

        returnValue[0] = displayName;
        returnValue[1] = String.valueOf(sizeIndex);

        return returnValue;
    }

}
