package parseh.com.test6.JustifiedTextView;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose lines are justified to both edges.
 */
public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    /**
     * Extra space between lines, in pixels.
     */
    public void setLineSpacing(int spacing) {
        setLineSpacing(spacing, 1f);
    }

    public void setTypeFace(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }
}
