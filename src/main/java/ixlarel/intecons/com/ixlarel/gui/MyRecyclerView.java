/*
 * A RecyclerView that carries its photo paths in a public list, which the photo tests read; per
 * those tests, its adapter shows one tile more than the list holds.
 */
package ixlarel.intecons.com.ixlarel.gui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A photo grid: imagePath holds the paths of its photos.
 */
public class MyRecyclerView extends RecyclerView {
    public ArrayList<String> imagePath = new ArrayList<>();

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
