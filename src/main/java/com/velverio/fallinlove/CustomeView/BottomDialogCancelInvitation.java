/*
 * Bottom sheet that asks to cancel an invitation. The cancel button calls the ICancelInvitation
 * set through setOnCancelInvitation, if any, and then dismisses; close just dismisses.
 */
package com.velverio.fallinlove.CustomeView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velverio.fallinlove.Connection.InvitedConnected.ICancelInvitation;
import com.velverio.fallinlove.R;

public class BottomDialogCancelInvitation extends BottomSheetDialogFragment implements View.OnClickListener {
    RobLightText btnCancelInvitation, btnClose;
    ICancelInvitation iCancelInvitation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_dialog_cancel_invitation, container, false);
        initView(v);
        return v;
    }

    /**
     * Not set on a sheet the framework re-creates; cancel then only closes it.
     */
    public void setOnCancelInvitation(ICancelInvitation iCancelInvitation){
        this.iCancelInvitation = iCancelInvitation;
    }

    /**
     * Both buttons share this fragment as their click listener and are told apart by view id in
     * onClick.
     */
    private void initView(View v) {
        btnCancelInvitation = v.findViewById(R.id.btnCancelInvitation);
        btnCancelInvitation.setOnClickListener(this);
        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancelInvitation:
                // The listener is optional, so this check lets the sheet still close when none was
                // set. It is called before dismiss, so its handler runs while the sheet is still
                // showing.
                if (iCancelInvitation != null) {
                    iCancelInvitation.onCancelInvitation();
                }
                dismiss();
                break;
            case R.id.btnClose:
                dismiss();
                break;
        }
    }
}
