// Replaces RxActivityResult (not served): starts an Intent for a result from a headless fragment added
// to the requesting activity, and emits that result once, with the activity, then completes.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class RxActivityResult {
    private RxActivityResult() {
    }

    /** Nothing to set up: each request carries its own fragment. */
    public static void register(Application application) {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static final class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            PublishSubject<Result<T>> subject = PublishSubject.create();
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.onResult = (resultCode, data) -> {
                subject.onNext(new Result<>(activity, resultCode, data));
                subject.onComplete();
            };
            activity.runOnUiThread(() -> activity.getFragmentManager().beginTransaction().add(fragment, null).commit());
            return subject;
        }
    }

    /** Must stay public with a no-argument constructor, as a fragment. */
    @SuppressWarnings("deprecation")
    public static final class ResultFragment extends Fragment {
        Intent intent;
        ResultListener onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (onResult != null) onResult.onResult(resultCode, data);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    interface ResultListener {
        void onResult(int resultCode, Intent data);
    }
}
