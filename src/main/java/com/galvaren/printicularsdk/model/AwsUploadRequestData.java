/*
 * Collects the fields of a form-based S3 upload from a registered image, its S3 credentials and
 * the local file, then turns them into text form parts. The constructor copies the image key and
 * filename and the credentials' access key, policy and signature. It also works out the content
 * type from the file's extension and fixes the acl and name values. gatherUploadRequestData is
 * then called to produce the parts, one per field, keyed by the form field name.
 */
package com.galvaren.printicularsdk.model;

import android.webkit.MimeTypeMap;

import com.galvaren.printicularsdk.model.json.S3Credentials;
import com.galvaren.printicularsdk.model.jsonapi.Image;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AwsUploadRequestData {
    private String key;
    private String awsAccessKeyId;
    private String policy;
    private String signature;
    private String acl;
    private String contentType;
    private String name;
    private String fileName;

    /**
     * Every argument may be null, and any field with no source is left null.
     * gatherUploadRequestData sends those nulls as empty form fields.
     */
    public AwsUploadRequestData(Image image, S3Credentials s3Credentials, File image_file) {
        if (image != null) {
            if (image.getKey() != null) {
                this.key = image.getKey();
            }
            if (image.getFilename() != null) {
                this.fileName = image.getFilename();
            }
        }

        if (s3Credentials != null) {
            if (s3Credentials.getAccessKeyId() != null) {
                this.awsAccessKeyId = s3Credentials.getAccessKeyId();
            }
            if (s3Credentials.getPolicy() != null) {
                this.policy = s3Credentials.getPolicy();
            }
            if (s3Credentials.getSignature() != null) {
                this.signature = s3Credentials.getSignature();
            }
        }

        if (image_file != null) {
            this.contentType = gatherFileType(image_file);
        }

        // These two values do not depend on the inputs and are set the same way on every instance.
        this.acl = "private";
        this.name = "";
    }

    /**
     * The extension is read from the path and mapped through Android's MimeTypeMap, so photo.jpg
     * gives image/jpeg. A path with no known extension falls back to application/octet-stream, so
     * the result is never null or empty.
     */
    private String gatherFileType(File file) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());

        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (mimeType == null || mimeType.isEmpty()) {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    public LinkedHashMap<String, RequestBody> gatherUploadRequestData() {
        // A LinkedHashMap keeps insertion order, so the parts are sent in exactly the order they
        // are put below.
        LinkedHashMap<String, RequestBody> s3RequestMap = new LinkedHashMap<>();

        // Every part is plain text, and a null field becomes an empty string instead of being left
        // out, so all eight keys are always present.
        s3RequestMap.put("key", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.key)));
        s3RequestMap.put("AWSAccessKeyId", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.awsAccessKeyId)));
        s3RequestMap.put("policy", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.policy)));
        s3RequestMap.put("signature", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.signature)));
        s3RequestMap.put("acl", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.acl)));
        s3RequestMap.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.contentType)));
        s3RequestMap.put("name", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.name)));
        s3RequestMap.put("filename", RequestBody.create(MediaType.parse("text/plain"), orEmpty(this.fileName)));

        return s3RequestMap;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getKey() {
        return key;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getAcl() {
        return acl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }
}
