/*
 * Turns failed Retrofit responses and thrown errors into a single PrinticularSdkError type. The
 * Throwable overload sorts errors by class and passes HTTP failures to the Response overload. That
 * overload first decodes the error body into server error entries through the shared Retrofit
 * converter, and falls back to the HTTP status code and message. Timeouts, other I/O errors and
 * composite errors get fixed codes, and every path logs through Timber before returning.
 */
package com.galvaren.printicularsdk.api.utils;

import com.galvaren.printicularsdk.api.service.JsonServiceGenerator;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.json.PrinticularError;
import com.galvaren.printicularsdk.model.json.PrinticularErrorResponse;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class PrinticularErrorUtils {

    /**
     * Returns null both when there is no error body and when the body cannot be converted, so
     * callers must treat null and an empty list alike.
     */
    private static List<PrinticularError> parseError(Response<?> response) {
        Converter<ResponseBody, PrinticularErrorResponse> converter =
                JsonServiceGenerator.sRetrofit.responseBodyConverter(PrinticularErrorResponse.class, new Annotation[0]);

        PrinticularErrorResponse error;

        try {
            error = response.errorBody() != null ? converter.convert(response.errorBody()) : null;
        } catch (IOException e) {
            return null;
        }

        return error == null ? null : error.getPrinticularErrors();
    }

    public static PrinticularSdkError createSdkError(Response<?> response) {
        List<PrinticularError> printicularErrors = parseError(response);

        // Only the first server error is reported, and its full entry is kept as the error's data.
        if ((printicularErrors != null) && (printicularErrors.size() > 0)) {
            PrinticularError printicularError = printicularErrors.get(0);
            Timber.e("PrinticularServerError, code: " + printicularError.getCode() + ", " + printicularError.getDetail());
            return new PrinticularSdkError(printicularError.getCode(), printicularError.getDetail(), printicularError);
        }

        int code = response.code();
        String msg = response.message();

        // A zero code with no message means there is nothing to report, so a fixed placeholder
        // message is used instead of null.
        if ((code == 0) && (msg == null)) {
            return new PrinticularSdkError(0, "No error response from server", null);
        }

        Timber.e("HttpException, code: " + response.code() + ", " + response.message());
        return new PrinticularSdkError(code, msg, response);
    }

    public static PrinticularSdkError createSdkError(Throwable throwable) {
        PrinticularSdkError sdkError;

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            Timber.e("HttpException, code: " + httpException.code() + ", " + throwable.getMessage());
            sdkError = createSdkError(httpException.response());
        } else if (throwable instanceof SocketTimeoutException) {
            Timber.e("SocketTimeoutException, " + throwable.getMessage());
            sdkError = new PrinticularSdkError(7040, throwable.getMessage(), throwable);
        } else if (throwable instanceof IOException) {
            Timber.e("IOException(NetworkError), " + throwable.getMessage());
            sdkError = new PrinticularSdkError(7041, throwable.getMessage(), throwable);
        } else if (throwable instanceof PrinticularSdkError) {
            Timber.e("PrinticularSdkError, " + throwable.getMessage());
            sdkError = (PrinticularSdkError) throwable;
        } else if (throwable instanceof CompositeException) {
            List<PrinticularSdkError> sdkErrors = new ArrayList<>();
            // Each inner error is mapped recursively, so nested HTTP or timeout errors keep their
            // own codes; two inner errors give the message "2 Errors", with the list carried as
            // data.
            for (Throwable throwableError: ((CompositeException)throwable).getExceptions()) {
                sdkError = createSdkError(throwableError);

                sdkErrors.add(sdkError);
            }
            sdkError = new PrinticularSdkError(8000, sdkErrors.size()+" Errors", sdkErrors);
        } else {
            Timber.e(throwable.getClass().getCanonicalName() + ", " + throwable.getMessage());
            sdkError = new PrinticularSdkError(0, throwable.getClass().getCanonicalName() + ": " + throwable.getMessage(), throwable);
        }

        return sdkError;
    }

}
