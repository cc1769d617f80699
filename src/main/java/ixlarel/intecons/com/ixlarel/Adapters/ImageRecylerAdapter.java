/*
 * Feeds a MyRecyclerView grid from its imagePath list plus one extra leading cell. Cell 0 shows
 * the container layout and reports taps to the public listener. Every later cell hides that layout
 * and uses Picasso to load the file at imagePath[position-1]. A cell's delete button removes that
 * path from the shared list and rebinds the whole grid.
 */
package ixlarel.intecons.com.ixlarel.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.MyRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ImageRecylerAdapter extends RecyclerView.Adapter<ImageRecylerAdapter.SimpleViewHolder> {
    private Context context;
    /**
     * Holds the same list object as recyclerView.imagePath, not a copy. Removals made through
     * either reference therefore change what getItemCount and onBindViewHolder see.
     */
    private ArrayList<String> elements;
    /**
     * Optional: while it is null, taps on cell 0 do nothing.
     */
    public OnItemClickListener listener;
    public MyRecyclerView recyclerView;
    public ImageRecylerAdapter(Context context,MyRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView=recyclerView;
        elements=recyclerView.imagePath;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
            // Both visibilities are set in each branch because holders are reused between cell 0
            // and image cells. Without this, a holder that once showed an image would keep showing
            // it.
            if (position==0) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null)
                            listener.itemSelected(position,recyclerView);
                    }
                });
                holder.container.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.GONE);
            } else {
                // Image cells are shifted by one for the leading cell: with paths [a, b], position
                // 1 loads a and position 2 loads b. fit() sizes the decode to the ImageView before
                // centre-cropping.
                Picasso.with(context)
                        .load(new File(elements.get(position-1)))
                        .fit()
                        .centerCrop()
                        .into(holder.imageView);
                holder.container.setVisibility(View.GONE);
                holder.imageContainer.setVisibility(View.VISIBLE);
            }
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every cell, so the positions captured by the other
                // cells' click listeners are renewed after the list shifts.
                recyclerView.imagePath.remove(position-1);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier path is removed.
        return position;
    }

    @Override
    public int getItemCount() {

        // The count is one more than the number of paths, for the leading cell. An empty list
        // still yields one cell.
        return elements.size()+1;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final LinearLayout container;
        public final RelativeLayout imageContainer;
        public final ImageButton imageButton;

        public SimpleViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            container=(LinearLayout)view.findViewById(R.id.container);
            imageContainer=(RelativeLayout)view.findViewById(R.id.imageContainer);
            imageButton=(ImageButton)view.findViewById(R.id.delete);
        }
    }


    public interface OnItemClickListener {
        void itemSelected(int position, MyRecyclerView myRecyclerView);
    }
}
