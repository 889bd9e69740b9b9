package com.velverio.fallinlove.CustomeView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velverio.fallinlove.R;

import io.paperdb.Paper;

/**
 * Explains the seven-day event of the love clock (react every day: a free pet on day 3, Premium on
 * day 7). "Don't show again" writes Paper "nodisplay_again" true, which LoveClockFragment reads.
 */
public class DialogGetPet extends BaseCustomDialog implements View.OnClickListener {
    RobButton btnClose;
    RobLightText tvNoDisplayAgain;

    public DialogGetPet(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_pet);
        initView();
    }

    private void initView() {
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        tvNoDisplayAgain = findViewById(R.id.tvNoDisplayAgain);
        tvNoDisplayAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.tvNoDisplayAgain:
                Paper.book().write("nodisplay_again", true);
                dismiss();
                break;
        }
    }
}
