// Stand-in for the xyz.hanks.library SmallBang library (not served): the app only declares a field of this type.
package xyz.hanks.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SmallBang extends View {

    public SmallBang(Context context, AttributeSet attrs) {
        // Draws and animates nothing, unlike the library's burst view.
        super(context, attrs);
    }
}
