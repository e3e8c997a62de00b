// Stand-in for androidx.appcompat's Toolbar, which is not served here. It hands all the work on to
// the framework's Toolbar, with the constructors that layout inflation calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
