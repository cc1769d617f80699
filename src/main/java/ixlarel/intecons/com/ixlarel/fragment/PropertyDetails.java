/*
 * Shows one submitted property as a list by pairing the JSON object passed in its arguments with a
 * fixed list of field names and handing both to PropertyDetailsAdapter. The view is built once and
 * reused when the page comes back from the back stack.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ixlarel.intecons.com.ixlarel.Adapters.PropertyDetailsAdapter;
import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.R;

import org.json.JSONObject;

public class PropertyDetails extends Fragment {

    View view;
    ListView listView;
    JSONObject property;

    /**
     * The order here is the order the adapter receives. The names match the server field names
     * used in the upload form, plus Status and Reason.
     */
    String[] keys = {"Address_One" , "Address_two" , "City" , "Zip", "Agent_Name", "Year_Built" , "Bedrooms" , "Bathrooms" , "Master_Bedroom_Floor" ,
            "Type" , "SQFT" , "Stories" , "Garage" , "Garage_Space", "In_Ground_Pool", "Living_Areas" , "Dining_Areas" , "Washer_Dryer_Space" ,
             "Island" , "Walk_In_Pantry" , "Breakfast_Bar" , "Dishwasher", "Built_In_Micro", "Stainless_App", "Granite", "Current_On_Mortgage",
            "Estimate_Mortgage_Payoff" , "Items_In_Need_Repair" , "Possible_Upgrades" , "Overall_Condition" , "C_Sales_Price" , "E_Sales_Price",
            "Age_Roof" , "Age_HVAC" , "Age_Water_Heater", "Estimated_Repairs", "Status" , "Reason"};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null){
            // PropretyList hands the property on in the arguments too, so a re-created page has it.
            property = App.getJson(getArguments().getString("property"));
            view = inflater.inflate(R.layout.fragment_property_details, container, false);
            listView = (ListView) view.findViewById(R.id.listView);
            // The adapter is given the parsed property and the key names. The field that
            // PropretyList set directly is replaced by the copy parsed from the arguments.
            PropertyDetailsAdapter adapter = new PropertyDetailsAdapter(getActivity(), property , keys);
            listView.setAdapter(adapter);
        }
        return view;
    }

}
