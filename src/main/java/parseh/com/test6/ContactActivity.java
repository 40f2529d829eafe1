package parseh.com.test6;

/**
 * Shows the contact details, styled like the notification.
 */
public class ContactActivity extends NotificationActivity {

    @Override
    protected int text() {
        return R.string.contactText;
    }
}
