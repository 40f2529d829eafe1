/*
 * Lists Questions with a running number, the question text and an optional thumbnail loaded
 * through Glide. Tapping a row opens QuestionActivity and passes the question, its answer and,
 * when present, the thumbnail URL as extras. No network call happens here beyond Glide's image
 * load, since everything shown and passed comes from the Questions objects in the list given to
 * the constructor.
 */
package parseh.com.test6.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import parseh.com.test6.QuestionActivity;
import parseh.com.test6.R;
import parseh.com.test6.model.Questions;

public class AdapterRecyclerQuestions extends RecyclerView.Adapter<AdapterRecyclerQuestions.ViewHolder> {
    public List<Questions> items;
    Context context;


    public AdapterRecyclerQuestions(List<Questions> items, Context context) {
        this.items = items;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageShow;
        public RelativeLayout relativeLayout;
        public TextView textQuestion;
        public TextView textNumber;

        /**
         * The holder only caches view lookups, and all content and the click handler are filled in
         * per position by onBindViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageShow = itemView.findViewById(R.id.imageShow);
            textNumber = itemView.findViewById(R.id.textNumber);
            textQuestion= itemView.findViewById(R.id.textQuestion);
            relativeLayout= itemView.findViewById(R.id.relativeLayout);




        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_questions, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Questions itemsModel=items.get(i);
        viewHolder.textQuestion.setText(itemsModel.question);
        // The number shown is the adapter position plus one, so position 0 shows "1" and position
        // 4 shows "5".
        viewHolder.textNumber.setText(String.valueOf(i+1));
        // Visibility is set in both branches because holders are recycled: without the GONE
        // branch, a row without a thumbnail could keep showing the image view from the item it
        // displayed before.
        if(itemsModel.thumbnail_url!=null) {
            viewHolder.imageShow.setVisibility(View.VISIBLE);
            Glide.with(context).load(itemsModel.thumbnail_url).into(viewHolder.imageShow);
        }
        else {
            viewHolder.imageShow.setVisibility(View.GONE);
        }
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // toString is called on both question and answer, so both must be non-null by the
                // time a row is tapped, while the thumbnail may be null.
                goQuestion(itemsModel.question.toString(),itemsModel.answer.toString(),itemsModel.thumbnail_url);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void goQuestion(String question,String answer,String image)
    {
            Intent intent = new Intent(context, QuestionActivity.class);
            intent.putExtra("key_name", question);
            intent.putExtra("key_answer", answer);
            // The thumbnail extra is added only when a URL exists, so for image-less questions the
            // receiving activity finds no "key_thumbnail" entry at all.
            if(image!=null)
                intent.putExtra("key_thumbnail",image);

            context.startActivity(intent);


    }



}
