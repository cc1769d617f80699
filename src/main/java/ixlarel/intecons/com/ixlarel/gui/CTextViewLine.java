/*
 * Another plain AppCompatTextView, with only the constructor used when a layout inflates it from
 * XML.
 */
package ixlarel.intecons.com.ixlarel.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CTextViewLine extends AppCompatTextView {
    public CTextViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
