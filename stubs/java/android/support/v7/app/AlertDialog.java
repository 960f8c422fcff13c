/*
 * Stand-in for the support library's android.support.v7.app.AlertDialog, written from its callers:
 * a platform AlertDialog and its Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * It is a platform AlertDialog here; the support library's AlertDialog is not one, so instanceof
 * checks differ.
 */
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

        public Builder setMessage(CharSequence message) {
            p.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p.positive = text;
            p.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            p.positive = p.context.getText(textId);
            p.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p.negative = text;
            p.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            p.negative = p.context.getText(textId);
            p.negativeListener = listener;
            return this;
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

        /** One row a cursor row, labelled by the column. */
        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            p.cursor(cursor, labelColumn);
            p.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            return p.apply(new AlertDialog(p.context, p.theme));
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
