/*
 * Lists Categories as rows with a bold label and routes a tap by the category's child value. A
 * value of zero opens QuestionsActivity with the category id, and any other value opens
 * QuestionCategoryActivity again with that id, so each tap moves one level down the category tree
 * until a leaf shows its questions. The constructor's list supplies the rows, and its Context is
 * shared by the font loading and by startActivity. The Context therefore has to be able to launch
 * activities.
 */
package parseh.com.test6.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import parseh.com.test6.QuestionCategoryActivity;
import parseh.com.test6.QuestionsActivity;
import parseh.com.test6.R;
import parseh.com.test6.model.Categories;

public class AdapterRecyclerCategoryQuestions extends RecyclerView.Adapter<AdapterRecyclerCategoryQuestions.ViewHolder> {
    public List<Categories> items;
    Context context;


    public AdapterRecyclerCategoryQuestions(List<Categories> items, Context context) {
        this.items = items;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;
        public TextView textName;
        /**
         * Created per holder as a field initialiser, before the constructor body calls
         * setTypeface. It depends on the enclosing adapter's context already being assigned.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_b_nazanin));

        public ViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            relativeLayout= itemView.findViewById(R.id.relativeLayout);
            // Typeface.BOLD is passed with the font, so every category label is drawn bold.
            textName.setTypeface(typeface, Typeface.BOLD);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_category_questions, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Declared final so the anonymous listener can capture it, and because a new listener is
        // set on each bind, a recycled holder never keeps the previous item's id.
        final Categories itemsModel=items.get(i);
        viewHolder.textName.setText(itemsModel.title);
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaf categories open their questions, others open the sub-category list
                if (itemsModel.child==0) {
                    goItemList(itemsModel.id);
                }
                else
                    goCategoriesList(itemsModel.id);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    private void goCategoriesList(int id)
    {
        Intent intent = new Intent(context, QuestionCategoryActivity.class);
        // The id travels as "id_value" for sub-categories but as "key_id" in goItemList, and each
        // destination must read the key used for it.
        intent.putExtra("id_value",id);
        context.startActivity(intent);
    }
    private void goItemList(int id)
    {
        Intent intent = new Intent(context, QuestionsActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }


}
