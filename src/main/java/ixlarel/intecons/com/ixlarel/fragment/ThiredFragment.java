/*
 * Third step of the same form: it collects a mortgage yes/no choice, three free-text fields and a
 * one-to-five condition rating, all written into the AddModel passed from the previous page. Star
 * clicks update the rating at once, while the next button validates the rest. If every field is
 * filled, it passes the model to a LastPage that is created once and reused. The view is built
 * only on the first onCreateView, so its entries survive going back and forth.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ixlarel.intecons.com.ixlarel.Adapters.SpinnerAdapter;
import ixlarel.intecons.com.ixlarel.App;
import ixlarel.intecons.com.ixlarel.Constants;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.gui.CEditText;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import java.util.ArrayList;

public class ThiredFragment extends Fragment {

    /**
     * Keeps the model in the arguments Bundle as well, since onCreateView reads it from there and
     * replaces the field.
     */
    public static ThiredFragment getThiredFragment(AddModel model) {
        ThiredFragment thiredFragment=new ThiredFragment();
        thiredFragment.model=model;
        Bundle arguments=new Bundle();
        arguments.putSerializable("model",model);
        thiredFragment.setArguments(arguments);
        return thiredFragment;
    }
    AddModel model;
    View view;
    Spinner cmortage;
    CEditText eMortgage,needsRepair,possibleUpgrades;
    LastPage lastPage;
    int selectedStar=1;
    /**
     * ids and text are parallel: star row i shows text[i], and a click on it stores rating i+1.
     */
    int ids[]={
            R.id.one,R.id.two,R.id.three,R.id.four,R.id.five
    };
    String []text={"POOR","BELOW\nAVERAGE","AVERAGE","GOOD","EXCELLENT"};
    ArrayList<ImageView> starImage;
    View starRating;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null)
        {
            model=(AddModel)getArguments().getSerializable("model");
            view=inflater.inflate(R.layout.fragment_thired,container,false);
            cmortage=(Spinner)view.findViewById(R.id.cMortgage);
            eMortgage=(CEditText)view.findViewById(R.id.eMortgage);
            needsRepair=(CEditText)view.findViewById(R.id.needsRepair);
            possibleUpgrades=(CEditText)view.findViewById(R.id.possibleUpgrades);
            SpinnerAdapter adapter=new SpinnerAdapter(getActivity(),Constants.getInstance().yesNo,"Yes/No");
            cmortage.setAdapter(adapter);
            starImage=new ArrayList<>();
            starRating=view.findViewById(R.id.starRating);
             for(int i=0;i<ids.length;i++)
             {
                 View view_root=starRating.findViewById(ids[i]);
                 TextView textView=(TextView)view_root.findViewById(R.id.text);
                 textView.setText(text[i]);
                 ImageView imageView=(ImageView)view_root.findViewById(R.id.star);
                 starImage.add(imageView);
                 // Only the first star starts green, matching the model's default
                 // Overall_Condition of "1".
                 if(i==0)
                 {
                     starImage.get(i).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star_green));
                 }
                 // Stars up to and including the clicked one turn green, the rest gray
                 view_root.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // Once the clicked row has been passed, each later star is painted green
                         // and then gray. Clicking the third row, for example, leaves rows one to
                         // three green and rows four and five gray, and stores "3".
                         boolean forUnFill=false;
                         for(int j=0;j<ids.length;j++)
                         {
                             starImage.get(j).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star_green));

                             if(forUnFill)
                             {
                                 starImage.get(j).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star_gray));
                             }
                             // Rows are compared by id, so the five row ids must be distinct for
                             // exactly one match.
                             View tempView=starRating.findViewById(ids[j]);
                             if(view.getId()==tempView.getId())
                             {
                                 forUnFill=true;
                                 model.Overall_Condition=""+(j+1);
                             }

                         }
                     }
                 });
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

    void saveInfo()
    {
        // The mortgage choice is checked and stored before the text fields, so it stays in the
        // model even when the text check below rejects the save.
        SpinnerAdapter adapter=(SpinnerAdapter)cmortage.getAdapter();
        String value=adapter.getSelectedItem(cmortage.getSelectedItemPosition());
        if(value==null)
        {
            App.showAlert(getActivity(),"Please fill all fields first.");
            return;
        }
        else
        {
            model.Current_On_Mortgage=value;
        }
        // All three text fields are required, and none of them is written to the model until all
        // three pass.
        if(possibleUpgrades.isEmpty() || needsRepair.isEmpty()
                || eMortgage.isEmpty())
        {
            App.showAlert(getActivity(),"Please fill all fields first.");
            return;
        }
        model.Items_In_Need_Repair=needsRepair.realText();
        model.Possible_Upgrades=possibleUpgrades.realText();
        model.Estimate_Mortgage_Payoff=eMortgage.realText();

        // LastPage is built once, so coming back to it keeps the same instance and whatever it
        // holds.
        if(lastPage==null)
        {
            lastPage=LastPage.getLastPage(model);
        }
        ((HomeActivity)getActivity()).addFragment(lastPage,false);
    }
}
