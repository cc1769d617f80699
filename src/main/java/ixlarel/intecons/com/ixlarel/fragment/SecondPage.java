/*
 * Second step of a multi-page form that fills one shared AddModel. It wires up seven labelled
 * switches and seven spinners once per fragment instance. Each switch toggle writes "Yes" or "No"
 * straight into the model, and the next button copies every visible spinner choice into it. Only
 * when no visible spinner is left without a choice does it hand the same model to a
 * ThiredFragment, created on first use and reused after, and ask HomeActivity to show it. The
 * model must be in the arguments before onCreateView runs, so instances should come from
 * getSecondPage.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

public class SecondPage extends Fragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * The model is kept in the arguments Bundle too, so a fragment re-created by the system gets
     * it back.
     */
    public static SecondPage getSecondPage(AddModel model) {
        SecondPage secondPage=new SecondPage();
        secondPage.model=model;
        Bundle arguments=new Bundle();
        arguments.putSerializable("model",model);
        secondPage.setArguments(arguments);
        return secondPage;
    }
    /**
     * Inflated layout, kept across onCreateView calls so that returning to this page shows the
     * same views and selections instead of a fresh form.
     */
    View view;
    /**
     * spineerID, spineerHint and items are parallel: index x gives a spinner, its hint text and
     * its option list, so all three must keep the same length and order (seven entries now).
     */
    int[] spineerID={R.id.groundPool,R.id.livingAreas,R.id.diningAreas,
    R.id.washerSpace,
    R.id.age_roof,R.id.age_hvac,R.id.age_water_heater};

    String[] spineerHint={"Yes/No","Areas","Areas","Space","Age of roof","Age of HVAC","Age of water heater"};
    ArrayList<ArrayList<String>> items=new ArrayList<ArrayList<String>>(
            Arrays.asList(Constants.getInstance().yesNo, Constants.getInstance().areas,
                    Constants.getInstance().areas,
                    Constants.getInstance().yesNo, Constants.getInstance().gs,
                    Constants.getInstance().gs, Constants.getInstance().gs));


    /**
     * Labels for the switch rows, matched by index to ids below.
     */
    String[] arrayString={"ISLAND","WALK-IN-PANTRY","BREAKFAST BAR","DISHWASHER","BUILT-IN MICRO",
    "STAINLESS APP","GRANITE"};
    int[] ids={
            R.id.isLand,R.id.walkIn,R.id.breakFast,R.id.dishWasher,
            R.id.builtInMicro,R.id.stainLessApp,R.id.granite
    };
    /**
     * The same object that later pages receive, so every page writes into one model.
     */
    AddModel model;
    ThiredFragment thiredFragment;
    ArrayList<Spinner> array;
    ArrayList<SpinnerAdapter> adapters;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null)
        {
            model=(AddModel)getArguments().getSerializable("model");
            view=inflater.inflate(R.layout.fragment_second_page,container,false);
            // Each id names a row holding a CTextView and a SwitchCompat; the row's label is set
            // and its switch reports to onCheckedChanged.
            for(int i=0;i<ids.length;i++)
            {
                View view_child=view.findViewById(ids[i]);
                CTextView textView=(CTextView)view_child.findViewById(R.id.text);
                textView.setText(arrayString[i]);
                SwitchCompat switchButton=(SwitchCompat)view_child.findViewById(R.id.switchButton);
                switchButton.setOnCheckedChangeListener(this);
            }

            array=new ArrayList<>();
            adapters=new ArrayList<>();
            for(int x=0;x<spineerID.length;x++)
            {
                SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),items.get(x),spineerHint[x]);
                Spinner spinner=(Spinner)view.findViewById(spineerID[x]);
                spinner.setAdapter(adapter);
                array.add(spinner);

                adapters.add(adapter);

            }
            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveInfo();
                }
            });
        }
        return view;
    }

    /**
     * Walks the spinners in the order of spineerID and assigns fields as the loop goes. An unset
     * spinner halfway stops the save with an alert but leaves the earlier fields already written
     * to the model.
     */
    void saveInfo()
    {
        for(int i=0;i<array.size();i++)
        {
            Spinner spinner=array.get(i);
            SpinnerAdapter adapter=adapters.get(i);
            String value=adapter.getSelectedItem(spinner.getSelectedItemPosition());
            // A hidden spinner is exempt from the required check: it clears Garage_Space and skips
            // its own field.
            if(spinner.getVisibility()==View.GONE)
            {
                model.Garage_Space=null;
                continue;
            }
            if(value==null)
            {
                App.showAlert(getActivity(),"Please fill all fields first.");
                return;
            }
            else if(spinner.getId()==R.id.groundPool)
            {
                model.In_Ground_Pool=value;
            }
            else if(spinner.getId()==R.id.livingAreas)
            {
                model.Living_Areas=value;
            }
            else if(spinner.getId()==R.id.diningAreas)
            {
                model.Dining_Areas=value;
            }
            else if(spinner.getId()==R.id.washerSpace)
            {
                model.Washer_Dryer_Space=value;
            }
            else if(spinner.getId()==R.id.age_roof)
            {
                model.Age_Roof=value;
            }
            else if(spinner.getId()==R.id.age_hvac)
            {
                model.Age_HVAC=value;
            }
            else if(spinner.getId()==R.id.age_water_heater)
            {
                model.Age_Water_Heater=value;
            }
        }
        // Reusing the cached page keeps whatever was entered there when the user comes forward
        // again.
        if(thiredFragment==null)
        {
            thiredFragment=ThiredFragment.getThiredFragment(model);
        }
        ((HomeActivity)getActivity()).addFragment(thiredFragment,false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The row is found through the switch's direct parent, so a switch updates the model only
        // when that parent carries one of the ids; any other toggle is ignored.
        View cview=(View)compoundButton.getParent();


        String msg=b?"Yes":"No";
        if(cview!=null && cview.getId()==R.id.isLand)
        {
            model.Island=msg;
        }
        else if(cview!=null && cview.getId()==R.id.walkIn)
        {
            model.Walk_In_Pantry=msg;
        }
        else if(cview!=null && cview.getId()==R.id.breakFast)
        {
            model.Breakfast_Bar=msg;
        }
        else if(cview!=null && cview.getId()==R.id.dishWasher)
        {
            model.Dishwasher=msg;
        }
        else if(cview!=null && cview.getId()==R.id.builtInMicro)
        {
            model.Built_In_Micro=msg;
        }
        else if(cview!=null && cview.getId()==R.id.stainLessApp)
        {
            model.Stainless_App=msg;
        }
        else if(cview!=null && cview.getId()==R.id.granite)
        {
            model.Granite=msg;
        }
    }
}
