/*
 * Builds the spinner choices once, in a lazily created singleton that getInstance hands to every
 * caller, so all screens share the same lists. Numeric ranges come from numbers, which includes
 * both ends and gives them as text; the other lists are fixed labels.
 */
package ixlarel.intecons.com.ixlarel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The choices of the form's spinners. yesNo holds the literals "Yes" and "No": FirstPage compares
 * a choice with == "Yes".
 */
public class Constants {
    private static Constants instance;

    public ArrayList<String> yearArray = numbers(1900, 2026);
    public ArrayList<String> bedRooms = numbers(1, 8);
    public ArrayList<String> bathRooms = numbers(1, 6);
    public ArrayList<String> masterBedroomFloor = numbers(1, 4);
    public ArrayList<String> typeValue = new ArrayList<>(Arrays.asList("Single Family", "Townhouse", "Condo", "Multi Family"));
    public ArrayList<String> sqft = new ArrayList<>(Arrays.asList("Under 1000", "1000-1500", "1500-2000", "2000-2500", "2500-3000", "Over 3000"));
    public ArrayList<String> stories = numbers(1, 4);
    public ArrayList<String> yesNo = new ArrayList<>(Arrays.asList("Yes", "No"));
    public ArrayList<String> gs = numbers(1, 20);
    public ArrayList<String> areas = numbers(1, 4);

    /**
     * Created on the first call; later calls return the same object, so a change to one of its
     * lists shows in every screen that uses it.
     */
    public static Constants getInstance() {
        if (instance == null)
            instance = new Constants();
        return instance;
    }

    /**
     * Both ends are included: numbers(1, 4) gives "1", "2", "3", "4", and a from greater than to
     * gives an empty list.
     */
    private static ArrayList<String> numbers(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++)
            list.add(String.valueOf(i));
        return list;
    }
}
