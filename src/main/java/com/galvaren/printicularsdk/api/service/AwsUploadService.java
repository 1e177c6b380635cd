/*
 * Retrofit interface for multipart POST uploads straight to an S3 bucket host, on either the
 * standard endpoint or the s3-accelerate endpoint. The bucket name fills the host in an absolute
 * URL, which overrides the Retrofit base URL. partMap carries the form fields and file carries the
 * file part. Because the result is wrapped in Response, non-2xx replies arrive as emitted values,
 * not as errors.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.jsonapi.Image;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface AwsUploadService {

    @Multipart
    @HTTP(path = "https://{bucket_name}.s3.amazonaws.com", method = "POST", hasBody = true)
    Single<Response<Image>> uploadToAws(@Path("bucket_name") String bucketName, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    @Multipart
    @HTTP(path = "https://{bucket_name}.s3-accelerate.amazonaws.com", method = "POST", hasBody = true)
    Single<Response<Image>> uploadToAwsUsingAccelerate(@Path("bucket_name") String bucketName, @PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);


}
