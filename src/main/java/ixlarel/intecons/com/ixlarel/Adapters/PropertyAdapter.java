/*
 * Lists property records from a JSONArray, one row per element, showing an address line and a city
 * line. Rows are inflated once and then reused. The first getView for a new row stores a
 * ViewHolder in the row's tag, and later calls read the two text views back from that tag.
 */
package ixlarel.intecons.com.ixlarel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyAdapter  extends BaseAdapter {
    JSONArray property;
    Context context;
    LayoutInflater inflater;
    public PropertyAdapter(Context c,JSONArray properties){
        this.property=properties;
        this.context=c;

        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // A null array gives an empty list instead of an exception.
        return property !=null? property.length():0;
    }

    @Override
    public Object getItem(int position) {
        return property.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {View vi=convertView;
        ViewHolder holder;
        if(convertView==null){

            vi = inflater.inflate(R.layout.list_item, null);

            holder=new ViewHolder();
            holder.propertyName=(CTextView)vi.findViewById(R.id.propertyName);
            holder.city=(CTextView)vi.findViewById(R.id.city);
            vi.setTag(holder);
        }

        else
            holder=(ViewHolder)vi.getTag();
        JSONObject jsonObject= property.optJSONObject(position);
        holder.propertyName.setText(jsonObject.optString("Address_One"));
        // optString returns an empty string for a missing key. City "Springfield" with Zip "12345"
        // shows "Springfield, 12345"; with no Zip it shows just "Springfield".
        holder.city.setText(jsonObject.optString("City")+(jsonObject.optString("Zip").isEmpty()?"":", "+jsonObject.optString("Zip")));

        return vi;
    }

    static class ViewHolder{
        CTextView propertyName,city;
    }
}
