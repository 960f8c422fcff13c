/*
 * Part of the stand-in for the support library's AlertDialog (android.support.v7.app): what its Builder
 * gathers, put onto a real platform AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

class DialogParams {
    final Context context;
    final int theme;
    CharSequence title, message, positive, negative;
    DialogInterface.OnClickListener positiveListener, negativeListener, itemListener;
    ListAdapter items;
    View view;
    boolean cancelable = true;

    DialogParams(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    void cursor(Cursor cursor, String labelColumn) {
        items = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, cursor,
                new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
    }

    <D extends android.app.AlertDialog> D apply(final D dialog) {
        if (title != null) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        if (positive != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, positiveListener);
        if (negative != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, negativeListener);
        if (items != null) {
            ListView list = new ListView(context);
            list.setAdapter(items);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (itemListener != null) itemListener.onClick(dialog, position);
                    dialog.dismiss();
                }
            });
            dialog.setView(list);
            if (dialog instanceof AlertDialog) ((AlertDialog) dialog).list = list;
        } else if (view != null) {
            dialog.setView(view);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
