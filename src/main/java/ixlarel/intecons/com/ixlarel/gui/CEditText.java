/*
 * An AppCompatEditText that reports its text trimmed, so blank input counts as empty.
 */
package ixlarel.intecons.com.ixlarel.gui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CEditText extends AppCompatEditText {
    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when there is no text or only blanks.
     */
    public boolean isEmpty() {
        return realText().isEmpty();
    }

    /**
     * Leading and trailing whitespace are removed: "  " gives "" and " agent " gives "agent".
     */
    public String realText() {
        return getText().toString().trim();
    }
}
