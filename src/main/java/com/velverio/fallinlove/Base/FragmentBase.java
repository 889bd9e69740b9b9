package com.velverio.fallinlove.Base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Keeps the host activity in {@code activity} while attached (set before onCreate). Registers
 * nothing with EventBus: subclasses do that themselves.
 */
public abstract class FragmentBase extends Fragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
