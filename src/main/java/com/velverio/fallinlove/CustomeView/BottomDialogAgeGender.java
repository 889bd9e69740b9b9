/*
 * Bottom sheet with change-gender, change-date-of-birth and close buttons. The first two call the
 * IClickChangeInfoBottomDialog passed in and hand back the isLeft flag given at construction.
 * Close only dismisses the sheet.
 */
package com.velverio.fallinlove.CustomeView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface.IClickChangeInfoBottomDialog;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

public class BottomDialogAgeGender extends BottomSheetDialogFragment implements View.OnClickListener {
    RobLightText btnChangeGender, btnChangeDOB, btnClose;
    IClickChangeInfoBottomDialog iClickButtonBottomDialog;
    boolean isLeft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_show_menu_info_dialog, container, false);
        initView(v);
        return v;
    }

    /**
     * Used without arguments, this leaves iClickButtonBottomDialog null and isLeft false.
     */
    public BottomDialogAgeGender() {

    }

    public BottomDialogAgeGender(IClickChangeInfoBottomDialog iClickButtonBottomDialog, boolean isLeft) {
        this.iClickButtonBottomDialog = iClickButtonBottomDialog;
        this.isLeft = isLeft;
    }

    private void initView(View v) {
        btnChangeGender = v.findViewById(R.id.btnChangeGender);
        btnChangeGender.setOnClickListener(this);
        // The date button's view id is btnChangeBOD, which is the id onClick matches on.
        btnChangeDOB = v.findViewById(R.id.btnChangeBOD);
        btnChangeDOB.setOnClickListener(this);
        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangeGender:
                // The change buttons do not dismiss the sheet; only close does.
                if (checkNullBeforeClick()) {
                    iClickButtonBottomDialog.clickChangeGender(isLeft);
                }
                break;
            case R.id.btnChangeBOD:
                if (checkNullBeforeClick()) {
                    iClickButtonBottomDialog.clickChangeDate(isLeft);
                }
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }
    }

    private boolean checkNullBeforeClick() {
        // isLeft is boxed to a Boolean for this call, and the listener is called only when
        // Utils.isNullOrEmpty returns false for both values.
        return !Utils.isNullOrEmpty(iClickButtonBottomDialog) && !Utils.isNullOrEmpty(isLeft);
    }
}
