// Replaces material-dialogs' MaterialDialog (0.9.6.0 is built on the old support library) with the
// members the app calls, on AppCompat's AlertDialog: title, content, up to three buttons that call
// their callbacks and close the dialog, and one of a custom view, a list, a text input or a spinner.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AlertDialog {
    private final Builder builder;
    private EditText input;

    MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        if (b.title != null) setTitle(b.title);
        if (b.content != null) setMessage(b.content);
        setCancelable(b.cancelable);
        if (b.cancelListener != null) setOnCancelListener(b.cancelListener);
        CharSequence positiveText = b.positiveText == null && b.inputCallback != null
                ? b.context.getText(android.R.string.ok) : b.positiveText;
        button(BUTTON_POSITIVE, positiveText, DialogAction.POSITIVE, b.onPositive);
        button(BUTTON_NEGATIVE, b.negativeText, DialogAction.NEGATIVE, b.onNegative);
        button(BUTTON_NEUTRAL, b.neutralText, DialogAction.NEUTRAL, b.onNeutral);
        View view = b.customView;
        if (b.items != null) {
            ListView list = new ListView(b.context);
            list.setAdapter(new ArrayAdapter<>(b.context, android.R.layout.simple_list_item_1, b.items));
            list.setOnItemClickListener((parent, itemView, position, id) -> {
                if (b.itemsCallback != null) b.itemsCallback.onSelection(this, itemView, position, b.items.get(position));
                dismiss();
            });
            view = list;
        } else if (b.inputCallback != null) {
            input = new EditText(b.context);
            input.setHint(b.inputHint);
            if (b.inputPrefill != 0) input.setText(b.inputPrefill);
            view = input;
        } else if (b.progress) {
            view = new ProgressBar(b.context);
        }
        if (view != null) setView(view);
    }

    private void button(int which, CharSequence text, DialogAction action, SingleButtonCallback callback) {
        if (text == null) return;
        setButton(which, text, (dialog, w) -> {
            if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
                builder.inputCallback.onInput(this, input.getText());
            }
            if (callback != null) callback.onClick(this, action);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder.backgroundColorRes != 0) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), builder.backgroundColorRes)));
        }
        if (builder.positiveColor != null && getButton(BUTTON_POSITIVE) != null) {
            getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    /** No caller sets a tag. */
    public Object getTag() {
        return null;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onNeutral;
        DialogInterface.OnCancelListener cancelListener;
        boolean cancelable = true;
        View customView;
        int backgroundColorRes;
        Integer positiveColor;
        boolean progress;
        List<CharSequence> items;
        ListCallback itemsCallback;
        CharSequence inputHint;
        int inputPrefill;
        InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            neutralText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * wrapInScrollView is ignored, so the view is set as it is; material-dialogs puts the
         * custom view inside a ScrollView when the flag is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        /** An indeterminate spinner; max is not shown. */
        public Builder progress(boolean indeterminate, int max) {
            // The indeterminate flag is ignored as well, so passing false still gives the spinner;
            // in material-dialogs, false gives a horizontal bar that counts up to max.
            progress = true;
            return this;
        }

        public Builder items(int arrayRes) {
            items = Arrays.asList(context.getResources().getTextArray(arrayRes));
            return this;
        }

        public Builder items(Collection<?> collection) {
            items = new ArrayList<>();
            for (Object item : collection) items.add(String.valueOf(item));
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public Builder input(int hintRes, int prefillRes, InputCallback callback) {
            inputHint = context.getText(hintRes);
            inputPrefill = prefillRes;
            inputCallback = callback;
            return this;
        }

        /** AlertDialog stacks its buttons itself. */
        public Builder btnStackedGravity(GravityEnum gravity) {
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
