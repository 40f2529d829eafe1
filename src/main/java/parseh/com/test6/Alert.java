/*
 * Wraps AlertDialog.Builder so that one constructor call gives a titled dialog with two buttons. A
 * single DialogInterface listener serves both buttons and picks the caller's View listener from
 * the code of the button pressed.
 */
package parseh.com.test6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shows a two-button dialog at once. Each button closes it and then runs its listener, when it
 * has one.
 */
public class Alert {

    public Alert(Activity activity, String title, String message, String yesText, String noText) {
        // With no listeners, pressing either button only closes the dialog.
        this(activity, title, message, yesText, noText, null, null);
    }

    public Alert(Activity activity, String title, String message, String yesText, String noText,
                 final View.OnClickListener yesListener, final View.OnClickListener noListener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON_POSITIVE picks yesListener. Any other code, which here can only be the
                // negative button, picks noListener.
                View.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? yesListener : noListener;
                // The View passed on is the pressed dialog button, fetched with the same which
                // code.
                if (listener != null)
                    listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, click)
                .setNegativeButton(noText, click)
                .show();
    }
}
