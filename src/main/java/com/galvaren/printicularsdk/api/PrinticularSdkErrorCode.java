/*
 * Integer error codes for SDK failures: 8000 for list errors, and a 7000 block for upload
 * failures, a missing valid image or photo, socket timeouts and I/O errors. The values sit in
 * separate groups (7000 to 7003, 7020, and 7040 to 7041), not in one contiguous run.
 */
package com.galvaren.printicularsdk.api;

public class PrinticularSdkErrorCode {

    public final static int ERR_LIST_ERROR = 8000;
    // upload failed exception during AWS s3 upload
    public final static int ERR_AWS_UPLOAD_FAILED = 7000;
    public final static int ERR_AWS_UPLOAD_EXCEPTION = 7001;
    public final static int ERR_AWS_UPLOAD_WAITING_FOR_NETWORK = 7002;
    public final static int ERR_NO_VALID_IMAGE_TO_REGISTER = 7003;
    public final static int ERR_PHOTO_NOT_EXIST = 7020;
    public final static int ERR_SOCKET_TIMEOUT = 7040;
    public final static int ERR_IO_EXCEPTION = 7041;

}
