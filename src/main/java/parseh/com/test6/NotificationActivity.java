/*
 * Screen that shows a fixed notification text in a justified text view with a bundled font, white
 * colour and resource-defined size and spacing. The text comes from text(), so a subclass can
 * override that method to show another string while keeping the same styling.
 */
package parseh.com.test6;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;

import parseh.com.test6.JustifiedTextView.JustifiedTextView;

public class NotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        menu();

        //  -------------------------------TypeFace---------------------------------------------------
        Typeface textFont = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_b_nazanin_bold));
        //    ---------------------------------TextViews----------------------------------------------
        JustifiedTextView aboutText = findViewById(R.id.aboutText);
        // Size is taken in sp from an integer resource, shared with the question screen's text.
        aboutText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.font_size_text_question));
        aboutText.setLineSpacing(getResources().getInteger(R.integer.line_size_text_question));
        aboutText.setTextColor(getResources().getColor(R.color.white));
        aboutText.setTypeFace(textFont,Typeface.NORMAL);
        // Looked up through text() rather than directly, which lets an override replace only the
        // content.
        aboutText.setText(getResources().getString(text()));
    }

    /**
     * The string resource that this screen shows.
     */
    protected int text() {
        return R.string.notificationText;
    }
}
