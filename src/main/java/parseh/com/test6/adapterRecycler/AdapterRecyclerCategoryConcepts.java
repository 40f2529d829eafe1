/*
 * Shows a list of Clusters as tappable rows and turns each tap into a drill-down: a cluster whose
 * child value is zero opens SoundsActivity for its id, and any other cluster reopens
 * ConceptsActivity for that id, so the same list screen goes one level deeper per tap. The adapter
 * keeps the list and Context given to its constructor. That Context is used both to load the
 * typeface asset for each row and to start the next activity, so it must be able to launch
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

import parseh.com.test6.ConceptsActivity;
import parseh.com.test6.R;
import parseh.com.test6.SoundsActivity;
import parseh.com.test6.model.Clusters;

public class AdapterRecyclerCategoryConcepts extends RecyclerView.Adapter<AdapterRecyclerCategoryConcepts.ViewHolder> {
    public List<Clusters> items;
    Context context;


    public AdapterRecyclerCategoryConcepts(List<Clusters> items, Context context) {
        this.items = items;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;
        public TextView textName;
        /**
         * Runs as a field initialiser before the constructor body, so the font asset is loaded
         * again for every holder created, and it reads the adapter's context, which must already
         * be set.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_b_nazanin));

        public ViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            relativeLayout= itemView.findViewById(R.id.relativeLayout);
            // The BOLD style is applied on top of the loaded font, so every row label in this list
            // is shown bold.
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
        // Kept final so the listener, which is replaced on every bind, refers to the item now at
        // this position and not the one a recycled holder showed before.
        final Clusters itemsModel=items.get(i);
        viewHolder.textName.setText(itemsModel.title);
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaf clusters open their sounds, others open the sub-cluster list
                if (itemsModel.child==0) {
                    goItemList(itemsModel.id);
                }
                else
                    goClustersList(itemsModel.id);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    private void goClustersList(int id)
    {
        Intent intent = new Intent(context, ConceptsActivity.class);
        // The two destinations receive the id under different extra keys, "id_value" here and
        // "key_id" in goItemList, and each key has to match what the activity it starts reads.
        intent.putExtra("id_value",id);
        context.startActivity(intent);
    }
    private void goItemList(int id)
    {
        Intent intent = new Intent(context, SoundsActivity.class);
        intent.putExtra("key_id",id);
        context.startActivity(intent);
    }


}
