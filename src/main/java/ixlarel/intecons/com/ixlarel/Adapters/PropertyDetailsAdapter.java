/*
 * Shows one property JSONObject as a list. First comes one text row per entry in keys, then one
 * image row per element of its "pictures" array. Each row uses a single layout whose text
 * container and image view are shown or hidden by position. The ViewHolder is kept in the row's
 * tag for reuse. Tapping an image row pushes a full-size image fragment onto the hosting
 * HomeActivity.
 */
package ixlarel.intecons.com.ixlarel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.fragment.FullSizeImage;
import ixlarel.intecons.com.ixlarel.gui.CTextView;
import ixlarel.intecons.com.ixlarel.service.API;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyDetailsAdapter  extends BaseAdapter {
    JSONObject property;
    Context context;
    LayoutInflater inflater;
    String []keys;
    public PropertyDetailsAdapter(Context c, JSONObject property, String []keys){
        this.property=property;
        this.context=c;
        this.keys=keys;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        JSONArray array=property.optJSONArray("pictures");
        // Example: 4 keys and 3 pictures give 7 rows. Without a "pictures" array, only the 4 key
        // rows exist.
        return array!=null? keys.length+array.length():keys.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        if(convertView==null){

            vi = inflater.inflate(R.layout.list_details_item, null);

            holder=new ViewHolder();
            holder.title=(CTextView)vi.findViewById(R.id.title);
            holder.titleValue=(CTextView)vi.findViewById(R.id.titleValue);
            holder.container=(LinearLayout)vi.findViewById(R.id.container);
            holder.imageView=(ImageView)vi.findViewById(R.id.image_view);
            vi.setTag(holder);
        }

        else
            holder=(ViewHolder)vi.getTag();
        // Visibility is reset in both branches because a reused row may last have shown the other
        // kind of content.
        if (position<keys.length){
            holder.container.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            // Only the label has its underscores replaced, so "Lot_Size" is titled "Lot Size". The
            // value is still read under the original key.
            String key=keys[position].replace("_"," ");
            holder.title.setText(key);
            holder.titleValue.setText(property.optString(keys[position]));
        }
        else {
            holder.container.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            JSONArray array=property.optJSONArray("pictures");
            // Picture rows are shifted by the key count: with 4 keys, position 5 reads
            // pictures[1].
            final JSONObject jsonObject=array.optJSONObject(position-keys.length);
            // The thumbnail path is appended to the server address of API.
            Picasso.with(context)
                    .load(API.getAbsoluteUrl(jsonObject.optString("Picture_Thumb_Path")))
                    .fit()
                    .centerInside()
                    .into(holder.imageView);
            // The context is cast to HomeActivity, so a tap throws ClassCastException unless the
            // adapter was built with that activity. The fragment receives the same URL built from
            // the thumbnail path.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) context).addFragment(new FullSizeImage(API.getAbsoluteUrl(jsonObject.optString("Picture_Thumb_Path"))),false);
                }
            });
        }
        return vi;
    }

    static class ViewHolder{
        CTextView title,titleValue;
        LinearLayout container;
        ImageView imageView;
    }
}
