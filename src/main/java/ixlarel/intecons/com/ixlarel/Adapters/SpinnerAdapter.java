/*
 * Backs a spinner with a list of strings and an optional hint shown as the first entry. The
 * constructor copies the caller's list and puts the hint in front. getCount, both view methods and
 * getSelectedItem read that copy, not the list handed to ArrayAdapter. The hint row is drawn in a
 * dimmer colour and maps to a null selection.
 */
package ixlarel.intecons.com.ixlarel.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CTextViewLine;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> data = null;
    LayoutInflater inflater;
    private String hint=null;
    public SpinnerAdapter(Context context, final ArrayList<String> objects, String hint) {
        super(context,R.layout.spinnerdrop_down, objects);
        this.context=context;
        this.hint=hint;
        // Cloning leaves the caller's list unchanged when the hint is inserted. Example: ["A",
        // "B"] with hint "Pick" gives ["Pick", "A", "B"] and a count of 3.
        this.data=(ArrayList<String>)objects.clone();
        if (hint!=null)
            this.data.add(0,hint);
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount(){
        return data.size();
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // The closed spinner uses the spinnerdrop_down layout with white text, lighter for the
        // hint. A new row is inflated on every call and cnvtView is not reused.
        View row = inflater.inflate(R.layout.spinnerdrop_down, prnt, false);
        CTextViewLine label      = (CTextViewLine)row.findViewById(R.id.spin_text);
        if (pos==0 && hint!=null) {
            label.setTextColor(ContextCompat.getColor(context, R.color.colorLightWhite));
        } else {
            label.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        }
        label.setText(data.get(pos));
        return row;
    }
    /**
     * Draws dropdown entries from spinner_layout, in gray for the hint and black for every other
     * entry.
     */
    public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {
        View row = inflater.inflate(R.layout.spinner_layout, prnt, false);
        TextView label      = (TextView)row.findViewById(R.id.spin_text);
        label.setText(data.get(pos));
        if (pos==0 && hint!=null) {
            label.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
        } else {
            label.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
        return row;
    }
    /**
     * Turns a spinner position into a value. With the example above, position 0 gives null and
     * position 2 gives "B". Without a hint, positions map straight onto the list.
     */
    public String getSelectedItem(int position) {
        if (position==0 && hint!=null) {
            return null;
        } else {
            return data.get(position);
        }
    }
}
