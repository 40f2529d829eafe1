/*
 * Detail screen for one question. It styles a justified question text, an answer text and an
 * answer title with two bundled fonts. It then fills them from the launching Intent's extras. An
 * image is shown only when a thumbnail URL was passed, loaded by Glide into the hidden ImageView.
 */
package parseh.com.test6;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import parseh.com.test6.JustifiedTextView.JustifiedTextView;

public class QuestionActivity extends BaseActivity {

    private ImageView imageShow;
    private String thumbnail_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        imageShow = findViewById(R.id.imageShow);

        menu();
        //  -------------------------------TypeFace---------------------------------------------------
        Typeface textFont = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_b_nazanin_bold));
        Typeface boldFont = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.font_name_answer));
		//    ---------------------------------TextViews----------------------------------------------
		JustifiedTextView questionText = findViewById(R.id.questionText);
		questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.font_size_text_question));
		questionText.setLineSpacing(getResources().getInteger(R.integer.line_size_text_question));
		questionText.setTextColor(context.getResources().getColor(R.color.white));
		questionText.setTypeFace(textFont,Typeface.NORMAL);

        TextView answerText = findViewById(R.id.answerText);
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.font_size_text_answer));
        answerText.setTypeface(boldFont);

        TextView answerTitrText = findViewById(R.id.answerTitrText);
        answerTitrText.setTypeface(boldFont);
        answerTitrText.setText(getResources().getString(R.string.answerTitr_text));
        // setTextSize without a unit uses sp, so this matches the answer text's size.
        answerTitrText.setTextSize(getResources().getInteger(R.integer.font_size_text_answer));


        // Without extras the question and answer views stay empty. A missing key_name or
        // key_answer sets null text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            questionText.setText(bundle.getString("key_name"));
            answerText.setText(bundle.getString("key_answer"));
            thumbnail_url = bundle.getString("key_thumbnail");
            // With no URL the image view keeps its layout visibility.
            if(thumbnail_url != null) {
                imageShow.setVisibility(View.VISIBLE);
                // Glide loads the image asynchronously and fills the view when the download
                // finishes.
                Glide.with(context).load(thumbnail_url).into(imageShow);
            }
		}
    }
}
