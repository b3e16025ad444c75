// Stand-in for the support library's alert dialog and its builder, under the short names the app was
// built against. It hands on to the platform AlertDialog.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class c extends AlertDialog {

    c(Context context, int theme) {
        super(context, theme);
    }

    /** What the builder collects: a is the context, h the message. */
    public static final class Params {
        public final Context a;
        public CharSequence h;

        Params(Context context) {
            this.a = context;
        }
    }

    public static class a {
        public final Params a;
        private final int theme;
        private CharSequence title;
        private View view;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public a(Context context, int theme) {
            this.a = new Params(context);
            this.theme = theme;
        }

        /** Title. */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Content view. */
        public a a(View view) {
            this.view = view;
            return this;
        }

        /** Positive button. */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** Negative button. */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Creates the dialog. */
        public c a() {
            c dialog = new c(a.a, theme);
            dialog.setTitle(title);
            // The message comes only from Params.h, because this builder has no setMessage.
            if (a.h != null) dialog.setMessage(a.h);
            if (view != null) dialog.setView(view);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }
    }
}
