/*
 * Hashes a file's bytes with MD5 and returns them as a 32-character lowercase hex string. Each
 * failure is logged and returns null, and the stream is closed in every case once it has been
 * opened.
 */
package com.galvaren.printicularsdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

/**
 * Utility class for everything MD5.
 */
public class Md5Utils implements Md5Generator {

    /**
     * Generate the MD5 of the given file.
     *
     * @param eachFile The file to hash
     * @return the hex MD5 hash, or null on failure
     */
    @Override
    public String generateMd5(File eachFile) {
        MessageDigest digest;
        InputStream is;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e, "Md5 Exception while getting digest");
            return null;
        }

        DigestInputStream dis;

        try {
            is = new FileInputStream(eachFile);
            // The digest is updated as bytes are read through this stream, so no separate update
            // calls are needed.
            dis = new DigestInputStream(is, digest);
        } catch (FileNotFoundException e) {
            Timber.e(e, "Md5 Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        byte[] md5Bytes;
        String md5Hash = null;
        try {

            // The buffer contents are discarded; reading to the end only feeds the digest. The
            // loop ends when read returns -1.
            do {
                read = dis.read(buffer);
            } while (read > 0);

            md5Bytes = digest.digest();
            // BigInteger drops leading zero nibbles, so the value is left-padded to 32 with spaces
            // that then become zeros. For example, "a1…" with 31 digits becomes "0a1…".
            md5Hash = String.format("%32s", new BigInteger(1, md5Bytes).toString(16)).replace(' ', '0');
        } catch (IOException e) {
            Timber.e("Md5 Exception unable to process file for MD5");
            return null;
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
                Timber.e(e, "Md5 Exception on closing MD5 input stream");
            }
        }
        return md5Hash;
    }
}
