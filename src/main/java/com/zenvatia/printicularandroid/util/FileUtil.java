/*
 * Handles the app's files: a folder in internal storage for JPEGs, serialized objects in
 * app-private storage, copies of content URIs in the cache directory and MD5 hex digests of files.
 * writeObjectToFile and readObjectFromFile pair up by filename through the context's private file
 * storage. Writes run in the background, so a read that follows a write at once may still see the
 * previous contents. writeUriToFile uses writeResponseToDisk and read to name each copied file
 * after its content.
 */
package com.zenvatia.printicularandroid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.zenvatia.printicularandroid.PrinticularApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class FileUtil {

    public static final String STORE_FOLDER_NAME = "com.galvaren.fotofirst";

    /**
     * Creates the folder and any missing parents on first use. Returns null when creation fails.
     */
    public static File getAppInternalFolder(Context context) {
        File internalFolder = new File(context.getFilesDir(), STORE_FOLDER_NAME);
        if (!internalFolder.exists()) {
            boolean created = internalFolder.mkdirs();
            if (!created) {
                return null;
            }
        }

        return internalFolder;
    }

    /**
     * A null uid gets a generated name, so callers without an id still get a distinct-looking
     * file.
     */
    public static File getInternalJpegFile(Context context, String uid) {
        if (uid == null) {
            uid = getDefaultJpegFileName();
        }

        return new File(getAppInternalFolder(context), uid);
    }

    /**
     * Builds "TEMP_" plus a 14-digit timestamp to the second, "_", a random number from 0 to 99998
     * and ".jpg". Two calls in the same second give the same name only when the random numbers
     * coincide.
     */
    private static String getDefaultJpegFileName() {
        String thumbName = "TEMP_";
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Random r = new Random();

        return thumbName + timeStamp + "_" + r.nextInt(99999) + ".jpg";
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * Failed deletes are ignored.
     */
    public static void deleteFilesRecursive(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFilesRecursive(child);
            }
        }

        file.delete();
    }

    public static String getMD5Hash(File file)
            throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // The whole file is read into memory before hashing.
        md.update(FileUtils.readFileToByteArray(file));
        byte[] byteData = md.digest();

        //convert the byte to hex format
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 gives a value from 256 to 511, whose base-16 form has three digits
            // starting with "1". Dropping that digit leaves exactly two digits per byte,
            // zero-padded. Example: byte 0x0a gives 266, then "10a", then "0a". The digest is 32
            // characters.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }

        return sb.toString();
    }

    public static void writeObjectToFile(final Context context, final Object object,
                                         final String filename) {
        // A null object is ignored and any existing file is left as it was.
        if (object == null) {
            return;
        }

        // The write runs on a background thread and the method returns before it finishes. Errors
        // are only printed.
        AsyncTask.execute(() -> {
            ObjectOutputStream objectOut = null;
            try {
                // MODE_PRIVATE replaces any earlier contents of the file.
                FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(object);
                // Syncing the descriptor forces the bytes to storage before close. Closing
                // objectOut also closes fileOut.
                fileOut.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (objectOut != null) {
                    try {
                        objectOut.close();
                    } catch (IOException e1) {
                        // Do nothing
                    }
                }
            }
        });
    }

    /**
     * Returns null in two cases: silently when the file does not exist, and after an analytics
     * error event for any other failure, such as a corrupt file or a class that no longer matches.
     * Callers cast the result themselves. The application context must be a PrinticularApplication
     * for the error path.
     */
    public static Object readObjectFromFile(Context context, final String filename) {
        Object object = null;
        ObjectInputStream objectIn = null;
        try {
            FileInputStream fileIn = context.getApplicationContext().openFileInput(filename);
            objectIn = new ObjectInputStream(fileIn);
            object = objectIn.readObject();
        } catch (FileNotFoundException e) {
            // Do nothing
        } catch (Exception e) {
            e.printStackTrace();
            ((PrinticularApplication) context.getApplicationContext()).getAnalyticsTracker()
                    .logError("failed_to_read_saved_singleton",
                            e.getClass().getName() + " " + e.getMessage());
        } finally {
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e1) {
                    // Do nothing
                }
            }
        }

        return object;
    }

    public static void clearFile(Context context, final String filename) {
        context.deleteFile(filename);
    }

    /**
     * Copies the URI's content into the cache directory under a name-based UUID of its bytes, so
     * identical content maps to the same file and a second copy of the same content reuses it. The
     * source is read twice: first into a temp file to compute the name, then into the final file.
     */
    public static Uri writeUriToFile(Context mContext, Uri uri) throws IOException, SecurityException {
        String mimeType = mContext.getContentResolver().getType(uri);
        String extension = "";
        // Only MIME types containing "jpeg", "png" or "webp" get an extension. A null or other
        // type leaves the name with no extension.
        if (mimeType != null) {
            if (mimeType.contains("jpeg")) {
                extension = ".jpg";
            } else if (mimeType.contains("png")) {
                extension = ".png";
            } else if (mimeType.contains("webp")) {
                extension = ".webp";
            }
        }

        File tempFile = writeResponseToDisk(uri, File.createTempFile("tempFile", ".tmp", mContext.getCacheDir()), mContext.getContentResolver());
        if (tempFile != null) {
            byte[] tempBytes = FileUtil.read(tempFile);

            // UUID.nameUUIDFromBytes derives a type 3 UUID from the MD5 of the bytes, so equal
            // content yields an equal name.
            File destFile = new File(mContext.getCacheDir(), UUID.nameUUIDFromBytes(tempBytes) + extension);

            // If we already have this file on disk, just use that one
            if (destFile.exists()) {
                tempFile.delete();

                return Uri.fromFile(destFile);
            }

            // The content is copied from the URI a second time instead of renaming the temp file.
            destFile = FileUtil.writeResponseToDisk(uri, destFile, mContext.getContentResolver());
            if (destFile == null) {
                throw new IOException("Could not create file");
            }

            // Remove the temp file now since we copied it to a safe place
            tempFile.delete();

            return Uri.fromFile(destFile);
        }

        return null;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The streams are closed only
     * after a complete copy.
     */
    private static File writeResponseToDisk(Uri uri, File destFile, ContentResolver contentResolver) throws IOException, SecurityException {
        // store image
        byte[] fileReader = new byte[4096];

        InputStream inputStream = contentResolver.openInputStream(uri);
        OutputStream fileOutputStream = new FileOutputStream(destFile);

        while (true) {
            int read = inputStream.read(fileReader);
            if (read == -1) {
                break;
            }

            fileOutputStream.write(fileReader, 0, read);
        }

        fileOutputStream.flush();

        if (inputStream != null) {
            inputStream.close();
        }

        fileOutputStream.close();

        return destFile;
    }

    public static byte[] read(File file) throws IOException {
        // The buffer is sized from the file length cast to int and filled by a single read call.
        // An empty file gives an empty array, because reading into a zero-length buffer returns 0,
        // not -1.
        byte[] buffer = new byte[(int) file.length()];
        InputStream ios = null;
        try {
            ios = new FileInputStream(file);
            if (ios.read(buffer) == -1) {
                throw new IOException(
                        "EOF reached while trying to read the whole file");
            }
        } finally {
            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }
}
