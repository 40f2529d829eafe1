/*
 * Lists Sound items by title in a bold-styled font, and on a tap builds a request URL for that
 * sound and opens SoundActivity with it. The URL is formed from a fixed base, the soundPartUrl
 * string resource, the item id and an api_token query parameter taken from Globals.token. The
 * thumbnail URL is forwarded alongside it, so the next screen receives a ready-made address rather
 * than an id.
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

import parseh.com.test6.Globals;
import parseh.com.test6.R;
import parseh.com.test6.SoundActivity;
import parseh.com.test6.model.Sound;

public class AdapterRecyclerSound extends RecyclerView.Adapter<AdapterRecyclerSound.ViewHolder> {
    public List<Sound> items;
    Context context;


    public AdapterRecyclerSound(List<Sound> items, Context context) {
        this.items = items;
        this.context=context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;
        public TextView textName;
        /**
         * Loads the font named by font_dima_yekan_bold for each holder, and it is set below
         * without a style flag, unlike the category adapters.
         */
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_dima_yekan_bold));
        public ViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textName);
            textName.setTypeface(typeface);
            relativeLayout= itemView.findViewById(R.id.relativeLayout);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_sound, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Sound itemsModel=items.get(i);

        viewHolder.textName.setText(itemsModel.title);
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and thumbnail are captured, and the title is not passed on.
                nextLevel(itemsModel.id,itemsModel.thumbnail_url);
            }
        });



    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    private void nextLevel(int id,String thumbnail_url)
    {
        // Concatenation gives base + soundPartUrl + id + "?api_token=" + token. For an id of 12,
        // the middle reads "<soundPartUrl>12?api_token=" followed by the token. Globals.token is
        // read at tap time, so whatever token is current then is used.
        String url = "https://app.example/api/"+context.getResources().getString(R.string.soundPartUrl)+String.valueOf(id)+"?api_token="+Globals.token;

        Intent intent = new Intent(context, SoundActivity.class);
        intent.putExtra("id_key",url);
        // Passed through unchanged, so a null thumbnail reaches SoundActivity as a null extra.
        intent.putExtra("thumbnail_key",thumbnail_url);
        context.startActivity(intent);

    }


}
