/*
 * Dialog that shows a message with one or two buttons and tells an IClickButton listener which
 * button was tapped. The constructors only store the message and the labels. initView puts them
 * into the views once onCreateView has inflated the layout. onClick calls the listener directly,
 * so setIClickButton needs to have been called before a button is tapped.
 */
package com.velverio.fallinlove.Connection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

public class FragmentConnectionResult extends DialogFragment implements View.OnClickListener {
    RobButton btnLeft, btnRight;
    String textBtnLeft, textBtnRight, message;
    Context context;
    RobBoldText tvMessage;

    IClickButton iClickButton;

    /**
     * With this constructor, for example when the system recreates the fragment, the context,
     * message and labels all stay null.
     */
    public FragmentConnectionResult() {
    }

    public FragmentConnectionResult(Context context, String message, String textBtnLeft, String textBtnRight) {
        this.context = context;
        this.message = message;
        this.textBtnLeft = textBtnLeft;
        this.textBtnRight = textBtnRight;
    }

    /**
     * Leaves textBtnLeft null, which makes initView hide the left button.
     */
    public FragmentConnectionResult(Context context, String message, String textBtnRight) {
        this.context = context;
        this.message = message;
        this.textBtnRight = textBtnRight;
    }

    public IClickButton getIClickButton() {
        return iClickButton;
    }

    public void setIClickButton(IClickButton iClickButton) {
        this.iClickButton = iClickButton;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_result, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        btnLeft = view.findViewById(R.id.btnDecline);
        btnRight = view.findViewById(R.id.btnAgree);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnRight.setText(textBtnRight);
        // A null or empty left label removes that button from the layout with GONE, giving a
        // one-button dialog. The right button is always shown.
        if (Utils.isNullOrEmpty(textBtnLeft)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setText(textBtnLeft);
        }
    }


    @Override
    public void onClick(View view) {
        // btnDecline is the left button and btnAgree the right one, matching the ids bound in
        // initView.
        switch (view.getId()) {
            case R.id.btnAgree:
                iClickButton.clickRightButton();
                break;

            case R.id.btnDecline:
                iClickButton.clickLeftButton();
                break;
        }

    }

    public interface IClickButton {
        void clickLeftButton();

        void clickRightButton();
    }

}
