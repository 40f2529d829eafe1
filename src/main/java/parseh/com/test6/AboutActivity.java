package parseh.com.test6;

/**
 * Shows the about text, styled like the notification.
 */
public class AboutActivity extends NotificationActivity {

    @Override
    protected int text() {
        return R.string.aboutText;
    }
}
