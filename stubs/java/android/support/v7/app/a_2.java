/*
 * Stand-in for the support library's AlertDialog under its shrunk name android.support.v7.app.a_2,
 * written from its callers: a platform AlertDialog; its builder a_3 has the shrunk setters.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

public class a_2 extends android.app.AlertDialog {
    protected a_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_3 {
        private final DialogParams p;

        public a_3(Context context) {
            p = new DialogParams(context, 0);
        }

        /** The shrunk setTitle. */
        public a_3 a(CharSequence title) {
            p.title = title;
            return this;
        }

        /** The shrunk setMessage. */
        public a_3 b(CharSequence message) {
            p.message = message;
            return this;
        }

        /** The shrunk setPositiveButton. */
        public a_3 a(int textId, DialogInterface.OnClickListener listener) {
            p.positive = p.context.getText(textId);
            p.positiveListener = listener;
            return this;
        }

        /** The shrunk setNegativeButton. */
        public a_3 b(int textId, DialogInterface.OnClickListener listener) {
            p.negative = p.context.getText(textId);
            p.negativeListener = listener;
            return this;
        }

        /** The shrunk setCursor: one row a cursor row, labelled by the column. */
        public a_3 a(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            p.cursor(cursor, labelColumn);
            p.itemListener = listener;
            return this;
        }

        /** The shrunk create. */
        public a_2 b() {
            return p.apply(new a_2(p.context, p.theme));
        }
    }
}
