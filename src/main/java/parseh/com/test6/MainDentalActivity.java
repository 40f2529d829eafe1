/*
 * Home screen for the dental student type. On creation it animates the entry button and the two
 * menu buttons, then routes clicks by view id to the concepts list, the contact screen or an exit
 * prompt. Both the back key and the exit button go through backButtonHandler, so leaving by either
 * path asks for confirmation first. Confirming closes the task's activities and ends the process.
 */
package parseh.com.test6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

public class MainDentalActivity extends BaseActivity {

    Intent myIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dental);

        FrameLayout button_main_1 = findViewById(R.id.button_main_1);

//          ----------------------menu-------------------------
        Button buttonExit = findViewById(R.id.exitMenu);
        Button buttonContact = findViewById(R.id.contactMenu);


        //    ------------------------------------anim---------------------------------
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_animation_fall_down);
        // One Animation instance is started on all three views, so they play the same fall-down
        // effect together.
        button_main_1.startAnimation(animation);

        buttonExit.startAnimation(animation);
        buttonContact.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, so pressing back never closes the screen without
        // the exit prompt.
        backButtonHandler();
    }

    /**
     * Dispatches on the clicked view's id. nameActivity records which branch ran. An id matching
     * no case leaves it empty, and that empty value triggers the toast below.
     */
    public void buttonClicked(View view){

        // Fades the pressed view from full to half opacity as click feedback before the switch
        // acts on it.
        AlphaAnimation buttonClick =new AlphaAnimation(1F,0.5F);
        view.startAnimation(buttonClick);

        String nameActivity="";
        switch (view.getId())
        {
            case R.id.button_main_1:
                myIntent = new Intent(context, ConceptsActivity.class);
                // Sends id_value 0 to the next screen, the same extra key that
                // QuestionCategoryActivity reads as its parent category id.
                myIntent.putExtra("id_value", 0);
                startActivity(myIntent);
                nameActivity = "ConceptsActivity";
                break;
            case R.id.contactMenu:
                myIntent = new Intent(context,ContactActivity.class);
                startActivity(myIntent);
                nameActivity = "ContactActivity";
                break;
            case R.id.exitMenu:
                backButtonHandler();
                nameActivity = "Logout";
                break;
        }
        // Empty only when none of the three ids matched.
        if (nameActivity.equals(""))
            Toast.makeText(context, getResources().getString(R.string.text_other_activity), Toast.LENGTH_LONG).show();
    }

    public void backButtonHandler() {
        // The Yes listener ends the app. No listener is passed for the second button.
        new Alert(MainDentalActivity.this,
                getResources().getString(R.string.exitMessage_title),
                getResources().getString(R.string.exitMessage_text),
                getResources().getString(R.string.exitMessage_buttonYES_text),
                getResources().getString(R.string.exitMessage_buttonNO_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finishAffinity closes this activity and those below it in the task, then
                        // System.exit stops the process.
                        finishAffinity();
                        System.exit(0);
                    }
                },
                null);

    }
}
