/*
 * Stand-in for the support library's android.support.v7.app.AlertDialog, written from its callers:
 * a platform AlertDialog; its Builder has both the plain and the shrunk setters the code calls.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {
    /** The rows of Builder.setAdapter, which getListView gives as the support dialog does. */
    ListView list;

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public ListView getListView() {
        return list != null ? list : super.getListView();
    }

    public static class Builder {
        private final DialogParams p;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            p = new DialogParams(context, themeResId);
        }

        public Builder setTitle(CharSequence title) {
            p.title = title;
            return this;
        }

        /** The shrunk setTitle. */
        public Builder a(CharSequence title) {
            return setTitle(title);
        }

        public Builder setMessage(CharSequence message) {
            p.message = message;
            return this;
        }

        /** The shrunk setMessage. */
        public Builder b(CharSequence message) {
            return setMessage(message);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p.positive = text;
            p.positiveListener = listener;
            return this;
        }

        /** The shrunk setPositiveButton. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p.negative = text;
            p.negativeListener = listener;
            return this;
        }

        /** The shrunk setNegativeButton. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            p.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            p.view = view;
            return this;
        }

        /** One row an adapter item; a tap tells the listener its position and closes the dialog. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            p.items = adapter;
            p.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            return p.apply(new AlertDialog(p.context, p.theme));
        }

        /** The shrunk create. */
        public AlertDialog b() {
            return create();
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
