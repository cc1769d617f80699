/*
 * Checks the four form steps shown in HomeActivity: AddAddress, FirstPage, SecondPage and
 * ThiredFragment all write into one AddModel that reaches LastPage. Tests either walk the steps
 * with fillForm, or build a step from its factory with their own model and push it with
 * addFragment, then read the model's fields. Spinner positions follow AppTestBase.select: 0 is no
 * choice, 1 the first value, 2 the second.
 */
package ixlarel.intecons.com.ixlarel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import ixlarel.intecons.com.ixlarel.AppTestBase;
import ixlarel.intecons.com.ixlarel.HomeActivity;
import ixlarel.intecons.com.ixlarel.R;
import ixlarel.intecons.com.ixlarel.model.AddModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormTest extends AppTestBase {

    @Test
    public void fourStepsFillTheModel() {
        HomeActivity home = home();
        // The agent field comes filled in with the stored user's name.
        assertEquals("agent", ((AddAddress) shown(home)).agentName.realText());
        AddModel model = ((LastPage) fillForm(false)).model;
        assertEquals("12 Oak Street", model.Address_One);
        assertEquals("Springfield", model.City);
        assertEquals("agent", model.Agent_Name);
        // Position 1 maps to the first of Constants' values for each spinner.
        assertEquals("1900", model.Year_Built);
        assertEquals("Single Family", model.type);
        assertEquals("Yes", model.Garage);
        assertEquals("2", model.Garage_Space);
        assertEquals("Yes", model.In_Ground_Pool);
        assertEquals("1", model.Age_Water_Heater);
        assertEquals("Yes", model.Island);
        // fillForm never touches Granite, so an untouched switch gives "No".
        assertEquals("No", model.Granite);
        assertEquals("No", model.Current_On_Mortgage);
        assertEquals("Roof", model.Items_In_Need_Repair);
        assertEquals("3", model.Overall_Condition);
    }

    @Test
    public void requiredValuesStopEachStep() {
        HomeActivity home = home();
        View page = shown(home).getView();
        type(page.findViewById(R.id.address1), "12 Oak Street");
        type(page.findViewById(R.id.city), "Springfield");
        // Blanks only, so the trimmed zip is empty and the step refuses to move on.
        type(page.findViewById(R.id.zip), "  ");
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        assertTrue(shown(home) instanceof AddAddress);

        AddModel model = new AddModel();
        // Later steps are built straight from their factories with one shared model, skipping the
        // steps before them; false keeps the earlier step on the back stack.
        home.addFragment(FirstPage.getFirstPage(model), false);
        page = shown(home).getView();
        select(page, FIRST_PAGE, 1);
        // Position 0 of stories counts as unset, so one missing spinner blocks the step.
        select(page, new int[] {R.id.stories}, 0);
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        assertTrue(shown(home) instanceof FirstPage);

        home.addFragment(SecondPage.getSecondPage(model), false);
        page = shown(home).getView();
        select(page, SECOND_PAGE, 1);
        // The same check on the third step, with the roof age unset.
        select(page, new int[] {R.id.age_roof}, 0);
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        assertTrue(shown(home) instanceof SecondPage);

        home.addFragment(ThiredFragment.getThiredFragment(model), false);
        page = shown(home).getView();
        type(page.findViewById(R.id.eMortgage), "150000");
        type(page.findViewById(R.id.needsRepair), "Roof");
        type(page.findViewById(R.id.possibleUpgrades), "Kitchen");
        // cMortgage is still at position 0 here, so the first try fails on it.
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        select(page, new int[] {R.id.cMortgage}, 1);
        // With the mortgage chosen, a blank repair text alone still blocks the step.
        type(page.findViewById(R.id.needsRepair), " ");
        click(page.findViewById(R.id.next));
        assertEquals("Please fill all fields first.", alert());
        assertTrue(shown(home) instanceof ThiredFragment);
    }

    @Test
    public void recreatedStepsKeepTheirModel() {
        home();
        // Each step is recreated before being filled, so values entered earlier must survive in
        // the model the restored fragments hold.
        AddModel model = ((LastPage) fillForm(true)).model;
        assertEquals("12 Oak Street", model.Address_One);
        assertEquals("2", model.Garage_Space);
        assertEquals("Yes", model.Island);
        assertEquals("3", model.Overall_Condition);
    }

    @Test
    public void garageSpaceShowsOnlyForYes() {
        HomeActivity home = home();
        AddModel model = new AddModel();
        home.addFragment(FirstPage.getFirstPage(model), false);
        View page = shown(home).getView();
        select(page, FIRST_PAGE, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.garageSize).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.labelGarageSpace).getVisibility());
        // Position 2 of garage is No, which hides the size spinner and its label.
        select(page, new int[] {R.id.garage}, 2);
        assertEquals(View.GONE, page.findViewById(R.id.garageSize).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.labelGarageSpace).getVisibility());
        click(page.findViewById(R.id.next));
        assertTrue(shown(home) instanceof SecondPage);
        assertEquals("No", model.Garage);
        // With garage at No, the step moves on without a size and leaves Garage_Space unset.
        assertNull(model.Garage_Space);
    }

    @Test
    public void starRowLightsStarsUpToIt() {
        HomeActivity home = home();
        AddModel model = new AddModel();
        home.addFragment(ThiredFragment.getThiredFragment(model), false);
        ThiredFragment page = (ThiredFragment) shown(home);
        // A fresh fourth step starts the condition at "1".
        assertEquals("1", model.Overall_Condition);
        click(page.getView().findViewById(R.id.four));
        assertEquals("4", model.Overall_Condition);
        assertStars(page, 4);
        // Choosing a lower star turns the higher ones back to gray.
        click(page.getView().findViewById(R.id.two));
        assertEquals("2", model.Overall_Condition);
        assertStars(page, 2);
    }

    void assertStars(ThiredFragment page, int lit) {
        for (int i = 0; i < page.starImage.size(); i++) {
            ImageView star = page.starImage.get(i);
            // Stars before index lit are green and the rest gray: lit 2 makes indexes 0 and 1
            // green.
            assertEquals(i < lit ? R.drawable.star_green : R.drawable.star_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }
}
