/*
 * Plain Serializable record of one form entry, passed through page arguments and filled field by
 * field by each page; it has no behaviour of its own.
 */
package ixlarel.intecons.com.ixlarel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddModel implements Serializable
{
    public String Agent_Name;
    public String type;
    public String Estimated_Repairs;
    public String C_Sales_Price;
    public String E_Sales_Price;

    public String Address_One;
    public String Address_two;
    public String City;
    public String Zip;
    public String SQFT;
    public String Bedrooms;
    public String Bathrooms;
    public String Garage;
    /**
     * SecondPage sets this to null when one of its spinners is hidden.
     */
    public String Garage_Space;
    public String Year_Built;
    public String Stories;

    public String Living_Areas;
    public String Dining_Areas;
    public String In_Ground_Pool;
    /**
     * Fields backed by switches default to "No" because a switch writes only when toggled, so an
     * untouched switch still yields a value.
     */
    public String Washer_Dryer_Space="No";
    public String Age_Roof;
    public String Age_HVAC;
    public String Age_Water_Heater;
    public String Island="No";
    public String Walk_In_Pantry="No";
    public String Breakfast_Bar="No";
    public String Dishwasher="No";
    public String Built_In_Micro="No";
    public String Stainless_App="No";
    public String Granite="No";
    /**
     * Defaults to "1", the rating shown when the star row first appears.
     */
    public String Overall_Condition="1";
    public String Master_Bedroom_Floor;
    public String Current_On_Mortgage;
    public String Items_In_Need_Repair;
    public String Possible_Upgrades;
    public String Estimate_Mortgage_Payoff;

    /**
     * Photo lists have no initializer, so they stay null until some code assigns them.
     */
    public ArrayList<String> Streeview_Pic;
    public ArrayList<String> Streeview_in_neighbour_Pic;
    public ArrayList<String> Entry_Pic;
    public ArrayList<String> Formal_Living_Pic;
    public ArrayList<String> Formal_Dining_Pic;
    public ArrayList<String> Family_Pic;
    public ArrayList<String> Kitchen_Pic;
    public ArrayList<String> Garage_Pic;
    public ArrayList<String> Backyard_Pic;
    public ArrayList<String> Back_Patio_Pic;
    public ArrayList<String> Master_Bedroom_Pic;
    public ArrayList<String> Master_Bath_Pic;
}
