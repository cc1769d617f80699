/*
 * Collects the property's address, fills a shared AddModel with it and opens the next form page
 * through HomeActivity. The address fields must be filled in before moving on. The Next button
 * runs saveInfo, which checks the required fields and copies every field into the model. The model
 * then goes to a FirstPage that is built once and reused. The options menu opens the property list
 * or logs the user out.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CEditText;
import ixlarel.intecons.com.ixlarel.model.AddModel;

public class AddAddress extends Fragment {
    /**
     * Kept across onCreateView calls, so the fields and the text typed into them are still there
     * when the fragment comes back from the back stack.
     */
    View view;
    // EditTexts declare
    CEditText address1, address2, city, zip, agentName;
    FirstPage firstPage;
    /**
     * A single instance for the fragment's lifetime; each save writes into it and passes it on to
     * FirstPage.
     */
    AddModel model = new AddModel();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Set to true for the two menu items handled here; any other item is passed to the
        // superclass, and its result is returned.
        boolean checkCallBack=false;

        if(item.getItemId() == R.id.show)
        {
            ((HomeActivity) getActivity()).addFragment(new PropretyList(), false);
            checkCallBack = true;

        }
        //call back on Menu Selection
        else if(item.getItemId() == R.id.logout)
        {
            checkCallBack = true;

            ((HomeActivity) getActivity()).logOut(view);
        }
        else
        {
            checkCallBack = super.onOptionsItemSelected(item);
        }

        return checkCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only the first time; later calls return the cached view, so listeners
        // are not set up twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_add_address, container, false);
            // binding edittexts with UI fields
            address1 = (CEditText) view.findViewById(R.id.address1);
            address2 = (CEditText) view.findViewById(R.id.address2);
            city = (CEditText) view.findViewById(R.id.city);
            zip = (CEditText) view.findViewById(R.id.zip);
            agentName = (CEditText) view.findViewById(R.id.agentName);
            // Fills the agent name from the stored user name when the view is first built; the
            // user can still edit it.
            agentName.setText(App.loadKeyOfUser("User_Name"));

            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveInfo();
                }
            });

        }
        return view;
    }

    void saveInfo(){
        // address2 and agentName are optional; only these three fields block saving.
        if (address1.isEmpty() || city.isEmpty() || zip.isEmpty()){
            App.showAlert(getActivity(), "Please fill all fields first.");
            return;
        }
        model.Address_One = address1.realText();
        model.Address_two = address2.realText();
        model.City = city.realText();
        model.Zip = zip.realText();
        model.Agent_Name = agentName.realText();
        // The page is created only on the first successful save; later saves reuse it instead of
        // building a new one.
        if (firstPage == null)
            firstPage = FirstPage.getFirstPage(model);
        ((HomeActivity)getActivity()).addFragment(firstPage, false);

    }
}
