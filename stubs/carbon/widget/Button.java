// Stand-in for Carbon's Button (carbon.widget, tk.zielony:carbon not served): a plain
// android.widget.Button with the constructors RobCardButton calls.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Carbon's corner, elevation and ripple attributes are ignored here; this is a plain Button.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, String text, View.OnClickListener listener) {
        super(context);
        setText(text);
        setOnClickListener(listener);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
