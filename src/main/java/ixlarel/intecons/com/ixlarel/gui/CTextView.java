/*
 * An AppCompatTextView with only the constructor that layout inflation calls with XML attributes.
 */
package ixlarel.intecons.com.ixlarel.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CTextView extends AppCompatTextView {
    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
