/*
 * A two-button confirmation dialog for logging out. On confirm it closes and posts EventbusLogout
 * to the default EventBus, leaving the logout itself to the subscriber.
 */
package com.velverio.fallinlove.LeftMenu.Logout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.Eventbus.EventbusLogout;
import com.velverio.fallinlove.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the user to confirm logging out. Confirming posts EventbusLogout, which HomeActivity
 * handles; cancelling only closes the dialog.
 */
public class DialogLogout extends BaseCustomDialog implements View.OnClickListener {
    RobButton btnCancel, btnLogout;

    public DialogLogout(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        initView();
    }

    private void initView() {
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnLogout:
                // The dialog is dismissed before posting, so it is already closing when
                // subscribers run. The event is not sticky, so only subscribers registered at this
                // moment receive it.
                dismiss();
                EventBus.getDefault().post(new EventbusLogout());
                break;
        }
    }
}
