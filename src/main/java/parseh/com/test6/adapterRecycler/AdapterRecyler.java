/*
 * Displays a list of File objects as cards showing each file's name. Tapping a card only shows a
 * short Toast with the displayed name, with no navigation or data change. The list and Context
 * come from the constructor, and the Context is used for the Toast.
 */
package parseh.com.test6.adapterRecycler;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import parseh.com.test6.R;
import parseh.com.test6.model.File;

public class AdapterRecyler extends RecyclerView.Adapter<AdapterRecyler.ViewHolder> {
    /**
     * Package-private, unlike the public item lists in the other adapters, so only classes in this
     * package can read or replace it directly.
     */
    List<File> items;
    Context context;


    public AdapterRecyler(List<File> items, Context context) {
        this.items = items;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageShow;
        public CardView cardView;
        public TextView textName;
        public ViewHolder(View itemView) {
            super(itemView);
            imageShow = itemView.findViewById(R.id.imageShow);
            textName = itemView.findViewById(R.id.textName);
            cardView= itemView.findViewById(R.id.cardView);


        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final File file=items.get(i);
        viewHolder.textName.setText(file.name);
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Toast text is read back from the TextView, not from file.name. It shows
                // whatever the holder displays when tapped, which is the name set by the latest
                // bind.
                Toast.makeText(context,viewHolder.textName.getText().toString(),Toast.LENGTH_SHORT).show();
            }
        });



    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so changes to that list take effect only after
        // the adapter is notified.
        return items.size();
    }
}
