/*
 * Shows nine spinners for property details and copies their choices into the AddModel before
 * opening SecondPage. Each spinner gets a SpinnerAdapter built from a Constants list and a hint.
 * These are kept in the parallel lists array and adapters at the same index. The garage spinner
 * shows the garage-space spinner and its label when "Yes" is chosen, and hides them otherwise. The
 * Next button runs saveInfo. It stops at the first visible spinner with no selection. When every
 * visible spinner has a value, it passes the model on to a SecondPage built once and reused.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import ixlarel.intecons.com.ixlarel.Adapters.SpinnerAdapter;
import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.Constants;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CTextView;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import java.util.ArrayList;
import java.util.Arrays;

public class FirstPage extends Fragment {
    View view;
    Spinner year, bedrooms, bathrooms, masterBedroomFloor, type, sqft, stories, garage, garageSpace;
    CTextView labelGarageSpace;
    AddModel model;
    ArrayList<Spinner> array;
    ArrayList<SpinnerAdapter> adapters;

    /**
     * Index i here must match index i in array and in the items list inside onCreateView, because
     * the loop pairs them by position.
     */
    String arrayHint[] = {"Year", "Bedroom", "Bathroom", "Floor", "Type", "SQ/FT", "Stories", "Garage", "Garage Space"};
    SecondPage secondPage;
    /**
     * The model is stored both on the field and in the arguments bundle under "model".
     * onCreateView reads it back from the bundle, so the page must be built through this factory
     * for getArguments to be non-null.
     */
    public static FirstPage getFirstPage(AddModel _model){
        FirstPage page = new FirstPage();
        page.model = _model;
        Bundle arguments = new Bundle();
        arguments.putSerializable("model", _model);
        page.setArguments(arguments);
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set up only once; a page that comes back from the back stack keeps its view, its spinner
        // selections and its adapters.
        if (view == null) {
            model = (AddModel) getArguments().getSerializable("model");
            view = inflater.inflate(R.layout.fragment_first_page, container, false);
            labelGarageSpace = (CTextView) view.findViewById(R.id.labelGarageSpace);
            year = (Spinner) view.findViewById(R.id.year);
            bedrooms = (Spinner) view.findViewById(R.id.bedroom);
            bathrooms = (Spinner) view.findViewById(R.id.bathroom);
            masterBedroomFloor = (Spinner) view.findViewById(R.id.masterFloor);
            type = (Spinner) view.findViewById(R.id.type);
            sqft = (Spinner) view.findViewById(R.id.sqft);
            stories = (Spinner) view.findViewById(R.id.stories);
            garage = (Spinner) view.findViewById(R.id.garage);
            garageSpace = (Spinner) view.findViewById(R.id.garageSize);
            // This order sets index i for items, arrayHint and adapters; keep all four in step
            // when adding or moving a spinner.
            array = new ArrayList<>(Arrays.asList(year, bedrooms, bathrooms, masterBedroomFloor, type, sqft, stories, garage, garageSpace));
            Constants co = Constants.getInstance();
            ArrayList<ArrayList<String>> items = new ArrayList<>(
                                                    Arrays.asList(
                                                            co.yearArray,
                                                            co.bedRooms,
                                                            co.bathRooms,
                                                            co.masterBedroomFloor,
                                                            co.typeValue,
                                                            co.sqft,
                                                            co.stories,
                                                            co.yesNo,
                                                            co.gs
                                                    ));
            adapters = new ArrayList<>();
            for (int i=0; i< array.size(); i++){
                // Stored in adapters at the same index as its spinner, so saveInfo can turn the
                // selected position back into a value.
                final SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), items.get(i), arrayHint[i]);
                array.get(i).setAdapter(adapter);
                adapters.add(adapter);
                // A final copy of the loop index, so the anonymous listener can look up its own
                // spinner.
                final int finalI = i;
                array.get(i).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each spinner gets a listener, but only the garage spinner's listener
                        // changes anything.
                        if(array.get(finalI).getId() == R.id.garage) {
                            // Choosing "Yes" shows the garage-space spinner and its label. Any
                            // other selection, or a null item, hides both.
                            if(adapter.getSelectedItem(position)!=null  && adapter.getSelectedItem(position) == "Yes") {
                                garageSpace.setVisibility(View.VISIBLE);
                                labelGarageSpace.setVisibility(View.VISIBLE);
                            }
                            else {
                                garageSpace.setVisibility(View.GONE);
                                labelGarageSpace.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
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
        for (int i=0; i<array.size(); i++){

            Spinner spinner = array.get(i);
            SpinnerAdapter adapter = adapters.get(i);

            // The value is read before the visibility check, but a hidden spinner's value is never
            // used.
            String value = adapter.getSelectedItem(spinner.getSelectedItemPosition());
            // garageSpace is the spinner this file hides. When it is hidden, Garage_Space is
            // cleared so a value from an earlier save does not stay in the model.
            if (spinner.getVisibility() == View.GONE){
                model.Garage_Space = null;
                continue;
            }
            // A null value means no real choice was made. Fields assigned earlier in the loop stay
            // in the model. For example, with year and bedrooms chosen and bathrooms left empty,
            // Year_Built and Bedrooms are set, the alert is shown and no page opens.
            if (value == null){
                App.showAlert(getActivity(), "Please fill all fields first.");
                return;
            }
            // Compared by reference against the bound spinner fields to decide which model
            // property gets the value.
            if (spinner == year)
                model.Year_Built = value;
            else if (spinner == bedrooms)
                model.Bedrooms = value;
            else if (spinner == bathrooms)
                model.Bathrooms = value;
            else if (spinner == masterBedroomFloor)
                model.Master_Bedroom_Floor = value;
            else if (spinner == type)
                model.type = value;
            else if (spinner == sqft)
                model.SQFT = value;
            else if (spinner == stories)
                model.Stories = value;
            else if (spinner == garage)
                model.Garage = value;
            else if (spinner == garageSpace)
                model.Garage_Space = value;


        }
        // SecondPage is created once with this model, and later presses of Next reuse it.
        if (secondPage == null)
            secondPage = SecondPage.getSecondPage(model);

        ((HomeActivity)getActivity()).addFragment(secondPage, false);




    }
}
