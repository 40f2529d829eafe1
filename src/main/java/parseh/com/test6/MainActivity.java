/*
 * Wires the medical home screen. onCreate starts one fall-down animation on five views, and
 * buttonClicked routes each click by view id to the next screen. Back and the exit view both go
 * through the confirmation in backButtonHandler.
 */
package parseh.com.test6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

/**
 * Medical home screen. Its buttons fall in together; it opens concepts, the question bank, the
 * notification and contact, and asks for confirmation before exiting.
 */
public class MainActivity extends BaseActivity {

    /**
     * Used by the first two cases, and holds the last intent built.
     */
    Intent myIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One Animation object is shared by all five views, so they move together.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_animation_fall_down);
        for (int id : new int[]{R.id.button_main_1, R.id.button_main_2, R.id.button_main_3, R.id.exitMenu, R.id.contactMenu})
            findViewById(id).startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Shared click handler that dispatches on the clicked view's id.
     */
    public void buttonClicked(View view) {
        // A new fade to half opacity marks the press and plays alongside the chosen action.
        view.startAnimation(new AlphaAnimation(1F, 0.5F));

        // Stays empty only when the id matches no case, which is what triggers the toast below.
        String nameActivity = "";
        switch (view.getId()) {
            case R.id.button_main_1:
                myIntent = new Intent(context, ConceptsActivity.class);
                // 0 is the parent id that the list screens read from id_value.
                myIntent.putExtra("id_value", 0);
                startActivity(myIntent);
                nameActivity = "ConceptsActivity";
                break;
            case R.id.button_main_2:
                myIntent = new Intent(context, QuestionCategoryActivity.class);
                myIntent.putExtra("id_value", 0);
                startActivity(myIntent);
                nameActivity = "QuestionCategoryActivity";
                break;
            case R.id.button_main_3:
                startActivity(new Intent(context, NotificationActivity.class));
                nameActivity = "NotificationActivity";
                break;
            case R.id.contactMenu:
                startActivity(new Intent(context, ContactActivity.class));
                nameActivity = "ContactActivity";
                break;
            case R.id.exitMenu:
                backButtonHandler();
                // Exit also sets a name, so it never toasts even though it opens no screen.
                nameActivity = "Logout";
                break;
        }
        if (nameActivity.equals(""))
            Toast.makeText(context, getResources().getString(R.string.text_other_activity), Toast.LENGTH_LONG).show();
    }

    public void backButtonHandler() {
        // The negative button has no listener, so declining only closes the dialog.
        new Alert(MainActivity.this,
                getResources().getString(R.string.exitMessage_title),
                getResources().getString(R.string.exitMessage_text),
                getResources().getString(R.string.exitMessage_buttonYES_text),
                getResources().getString(R.string.exitMessage_buttonNO_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAffinity closes this task's activities, and System.exit then ends
                        // the process.
                        finishAffinity();
                        System.exit(0);
                    }
                },
                null);
    }
}
