package com.galvaren.materialapprater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Use MaterialDialog to display a rating dialog.
 */
public class MaterialAppRater {
	private Context mContext;
	private MaterialDialog.Builder mDialogBuilder;
	private SavedState mSavedState;
	private boolean alwaysShow;
	/**
	 * Indicates if it should show dialog again when the user upgrade to a new
	 * version of app.
	 */
	private boolean mShowAgainWhenAppVersionNameChange = false;

	private MaterialAppRater(Context context) {
		mContext = context;
		mDialogBuilder = new MaterialDialog.Builder(mContext);
		mSavedState = new SavedStateHelper(mContext);
		// Defaults are applied first, so any setter called afterwards on this instance overrides
		// them.
		presetText();
		presetCallback();
	}

	/**
	 * Creates and returns an instance of {@link MaterialAppRater} that can
	 * modify to represent the alert dialog and then show it afterwards.
	 * 
	 * @param context
	 *            The context used to build the dialog.
	 */
	public static MaterialAppRater context(Context context) {
		return new MaterialAppRater(context);
	}

	/**
	 * Set if you want to show the dialog again when the user
	 * upgrade to a new version of app.<br>
	 * If you enable this, this will show the dialog every time app version name
	 * is not equal previous one. Defaults to <strong>false</strong>.
	 * @param showAgain
	 *            True to enable or false to disable this feature.
	 * @return The MaterialAppRater instance
	 */
	public MaterialAppRater showAgainWhenAppVersionNameChanged(boolean showAgain) {
		mShowAgainWhenAppVersionNameChange = showAgain;
		return this;
	}

	/**
	 * Check the version when each time we show dialog.
	 * <strong>mShowAgainWhenAppVersionNameChange</strong> must be true to
	 * setShowed(false).
	 */
	private void checkAppVersion() {
		String showedAppVersion = mSavedState.getShowedAppVersion();
		String appVersionName = Utils.getAppVersionName(mContext);
		// A null version name never clears the flag. A stored null differs from any real name, so
		// the flag is cleared once a name becomes readable.
		if (appVersionName != null && !appVersionName.equals(showedAppVersion)) {
			mSavedState.setShowed(false);
		}
	}

	/**
	 * Set the title text
	 * @param titleId String resource is used for the contents.
	 */
	public MaterialAppRater title(int titleId) {
		return title(mContext.getText(titleId));
	}

	/**
	 * Set the title text
	 * @param title The title text
	 */
	public MaterialAppRater title(CharSequence title) {
		mDialogBuilder.title(title);
		return this;
	}

	/**
	 * Set the content text
	 * @param contentId String resource is used for the contents.
	 */
	public MaterialAppRater content(int contentId) {
		return content(mContext.getText(contentId));
	}

	/**
	 * Set the content text
	 * @param content The content text
	 */
	public MaterialAppRater content(CharSequence content) {
		mDialogBuilder.content(content);
		return this;
	}

	/**
	 * Set the positive button text
	 * @param positiveId String resource is used for the positive button.
	 */
	public MaterialAppRater positiveText(int positiveId) {
		return positiveText(mContext.getText(positiveId));
	}

	/**
	 * Set the positive button text
	 * @param positive The positive button text
	 */
	public MaterialAppRater positiveText(CharSequence positive) {
		mDialogBuilder.positiveText(positive);
		return this;
	}

	/**
	 * Set the negative button text
	 * @param negativeId String resource is used for the negative button.
	 */
	public MaterialAppRater negativeText(int negativeId) {
		return negativeText(mContext.getText(negativeId));
	}

	/**
	 * Set the negative button text
	 * @param negative The negative button text
	 */
	public MaterialAppRater negativeText(CharSequence negative) {
		mDialogBuilder.negativeText(negative);
		return this;
	}

	/**
	 * Set the neutral button text
	 * @param neutralId String resource is used for the neutral button.
	 */
	public MaterialAppRater neutralText(int neutralId) {
		return neutralText(mContext.getText(neutralId));
	}

	/**
	 * Set the neutral button text
	 * @param neutral The neutral button text
	 */
	public MaterialAppRater neutralText(CharSequence neutral) {
		mDialogBuilder.neutralText(neutral);
		return this;
	}

	/**
	 * Set the callback when user click on negative button.
	 * @param callback The callback will be called when clicking on negative button.
	 */
	public MaterialAppRater setOnNegative(MaterialDialog.SingleButtonCallback callback) {
		// This supersedes the dismiss-only negative callback set in presetCallback.
		mDialogBuilder.onNegative(callback);
		return this;
	}

	/**
	 * Set the callback when user cancel the dialog.
	 * @param listener The callback will be called when canceling the dialog.
	 */
	public MaterialAppRater setOnCancel(DialogInterface.OnCancelListener listener) {
		mDialogBuilder.cancelListener(listener);
		return this;
	}

	/**
	 * @param alwaysShow True to enable showing dialog every time,
	 *                   false to disable this feature. Defaults to <strong>false</strong>.
	 */
	public MaterialAppRater setAlwaysShow(boolean alwaysShow) {
		this.alwaysShow = alwaysShow;
		return this;
	}

	/**
	 * Enable the feedback button, it will be the neutral button in the dialog.<br>
	 * if you call this method, your neutral button text will be replaced by the feedback button text.
	 * @param mailTo Send feedback mail to
	 * @param subject The subject of the feedback mail
	 * @param text   The content text of the feedback mail
	 */
	public MaterialAppRater showEmailFeedbackButton(final String mailTo,
                                                    final String subject, final String text) {
		// This replaces any neutral text set earlier. A later neutralText call changes only the
		// label and keeps this mail callback.
		neutralText(R.string.material_app_rater_dialog_btn_neutral);
		mDialogBuilder.onNeutral(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The dialog is dismissed before the chooser is launched, so it does not stay open
                // behind the mail app.
                dialog.dismiss();
                // ACTION_SENDTO with an empty mailto URI limits handlers to mail apps. The
                // recipient goes in EXTRA_EMAIL as a one-element array.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mailTo});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, text);
                mContext.startActivity(Intent.createChooser(emailIntent,
                        mContext.getString(R.string.material_app_rater_email_intent_chooser_title)));

            }
        });

		return this;
	}

	/**
	 * Set default text
	 */
	private void presetText() {
		title(R.string.material_app_rater_dialog_title)
		.content(R.string.material_app_rater_dialog_content)
		.positiveText(R.string.material_app_rater_dialog_btn_positive)
		.negativeText(R.string.material_app_rater_dialog_btn_negative);
	}

	/**
	 * Set default callback
	 */
	private void presetCallback() {
		mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                String packageName = mContext.getPackageName();
                try {
                    // The market scheme needs a store app to handle it. When none resolves, the
                    // web page is opened instead. An exception from that fallback is not caught.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
	}

	/**
	 * It is up to you to display the dialog. After all methods on the builder
	 * are done, use this method to show the dialog.
	 * @return false if the dialog was not shown because it has already been shown
	 */
	public boolean show() {
		// This must run before the isShowed check so that a version change can re-enable the
		// dialog in this same call.
		if (mShowAgainWhenAppVersionNameChange) {
			checkAppVersion();
		}

		// With alwaysShow set, the stored flag is ignored, but the version and flag are still
		// written after showing.
		if (!alwaysShow && mSavedState.isShowed()) {
			return false;
		}

		// Stacked buttons are centered.
		mDialogBuilder.btnStackedGravity(GravityEnum.CENTER).show();

		// This stored version is what checkAppVersion compares against on the next show() when
		// version tracking is enabled.
		String appVersionName = Utils.getAppVersionName(mContext);
		mSavedState.setShowedAppVersion(appVersionName);
		mSavedState.setShowed(true);

		return true;
	}
}
