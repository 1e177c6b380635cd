// Stands in for Google Pay's result helper (play-services-wallet, not served): when the task
// completes, the activity's onActivityResult gets the request code with RESULT_OK and the
// PaymentData, or RESULT_CANCELED and no data.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    private AutoResolveHelper() {
    }

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            boolean paid = done.isSuccessful() && done.getResult() != null;
            Intent data = paid ? new Intent().putExtra("paymentData", done.getResult().toJson()) : null;
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                // Any failure gives RESULT_CANCELED here; Google Pay reports errors as
                // AutoResolveHelper.RESULT_ERROR.
                onActivityResult.invoke(activity, requestCode,
                        paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
