/*
 * Loads the current user's submitted properties from the server once, when the view is first
 * built, and shows them in a ListView through PropertyAdapter. Tapping a row opens PropertyDetails
 * for the JSON object at that position. The same properties array feeds both the adapter and the
 * click handler, so row positions line up with array indices.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ixlarel.intecons.com.ixlarel.Adapters.PropertyAdapter;
import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.service.API;
import ixlarel.intecons.com.ixlarel.service.ProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropretyList extends Fragment {
    View view;
    ListView listView;
    /**
     * Set by a successful load, just before the adapter is created from it.
     */
    JSONArray properties;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Because the view is built only once, the list is also fetched only once per instance,
        // and going back from the details page shows the same rows without a new request.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_proprety_list, container, false);
            listView = (ListView) view.findViewById(R.id.listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    PropertyDetails propertyDetails = new PropertyDetails();
                    // Position i indexes the same array the adapter was built from. The object is
                    // also written into the arguments as a string, which is what PropertyDetails
                    // reads.
                    propertyDetails.property = properties.optJSONObject(i);
                    Bundle arguments = new Bundle();
                    arguments.putString("property", propertyDetails.property.toString());
                    propertyDetails.setArguments(arguments);
                    ((HomeActivity)getActivity()).addFragment(propertyDetails , false);

                }
            });
            loadSubmittedProperty();
        }
        return view;
    }

    /**
     * Posts to viewsubmittedproperty with the stored user ID both as the user_id parameter and as
     * the third argument of API.post. The progress indicator is hidden before the detached check,
     * so it does not stay up after the user has left.
     */
    void loadSubmittedProperty(){
        ProgressBar.showProgress(getActivity());
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id" , App.loadKeyOfUser("ID"));
        API.post("viewsubmittedproperty", requestParams, App.loadKeyOfUser("ID"), new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressBar.hideProgress();
                // A list that has left its screen meanwhile shows nothing.
                if (getActivity() == null)
                    return;
                JSONObject jsonObject = App.getJson(new String(responseBody));
                // A status of TRUE means the list is under property; optJSONArray gives null if
                // that key is missing.
                if(jsonObject.optString("status").equals("TRUE")){
                    properties = jsonObject.optJSONArray("property");
                    setListAdapter();
                }else{
                    App.showAlert(getActivity() , jsonObject.optString("msg"));

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ProgressBar.hideProgress();
                if (getActivity() == null)
                    return;
                // A failure shows the exception's message as an alert.
                App.showAlert(getActivity() , error.getMessage());

            }
        });


    }

    void setListAdapter(){
        PropertyAdapter adapter = new PropertyAdapter(getActivity() , properties);
        listView.setAdapter(adapter);
    }

}
