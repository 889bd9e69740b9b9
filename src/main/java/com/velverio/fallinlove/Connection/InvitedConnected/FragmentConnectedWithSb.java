/*
 * Shows who this user is connected with and ends that connection on request. The caller must set
 * the invitation with setInvitationObject before the view is built, because initView reads it once
 * to fill the partner label. Tapping the cancel button opens BottomDialogCancelInvitation with
 * this fragment as its listener. Its onCancelInvitation then sends the cancel request keyed by the
 * invitation id and the stored service token, and closes this screen when the server answers with
 * error code 0.
 */
package com.velverio.fallinlove.Connection.InvitedConnected;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.CustomeView.BottomDialogCancelInvitation;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.Network.CommonCallback;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.BaseResponse;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "connected with your partner" screen (connection status 1): shows the partner's phone or
 * user id, and lets the user end the connection (DELETE connection) after confirming in
 * BottomDialogCancelInvitation.
 */
public class FragmentConnectedWithSb extends DialogFragment implements View.OnClickListener, ICancelInvitation {
    ImageView imgClose;
    RobBoldText tvPartner;
    RobButton btnCancelConnect;
    /**
     * The invitation is held, not copied. A null value leaves the partner label empty and makes
     * onCancelInvitation return without sending anything.
     */
    InvitationObject invitationObject;

    public void setInvitationObject(InvitationObject invitationObject) {
        this.invitationObject = invitationObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_connected_with_sb, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        imgClose = v.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        tvPartner = v.findViewById(R.id.tvPartner);
        btnCancelConnect = v.findViewById(R.id.btnCancelConnect);
        btnCancelConnect.setOnClickListener(this);
        tvPartner.setText(getPartnerName());
    }

    /**
     * The other side of the connection: by phone when this user logged in with a phone, else by
     * user id.
     */
    private String getPartnerName() {
        if (invitationObject == null) {
            return "";
        }
        // The partner is whichever side is not this user. Example: if the saved phone equals the
        // receiver's phone, this user received the invitation and the sender's phone is shown. Any
        // other saved phone shows the receiver's phone.
        String myPhone = Utils.getPhoneNo(requireContext());
        String name;
        if (!Utils.isNullOrEmpty(myPhone)) {
            name = myPhone.equals(invitationObject.getPhoneReceive()) ? invitationObject.getPhoneSend() : invitationObject.getPhoneReceive();
        } else {
            // With no saved phone, the same comparison is made on Firebase user ids. A null uid,
            // meaning no signed-in user, falls through to the receiver's id.
            String uid = FirebaseAuth.getInstance().getUid();
            name = uid != null && uid.equals(invitationObject.getUser_id_receiver()) ? invitationObject.getUser_id_send() : invitationObject.getUser_id_receiver();
        }
        // A missing phone or id yields an empty string instead of null.
        return name == null ? "" : name;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.btnCancelConnect:
                // The bottom sheet is a child fragment of this dialog, so it is torn down together
                // with it. It calls back onCancelInvitation when the user confirms.
                BottomDialogCancelInvitation bottomDialog = new BottomDialogCancelInvitation();
                bottomDialog.setOnCancelInvitation(this);
                bottomDialog.show(getChildFragmentManager(), "BottomDialogCancelInvitation");
                break;
        }
    }

    @Override
    public void onCancelInvitation() {
        // The cancel request is keyed by the invitation id, so without an attached activity or an
        // id there is nothing to send.
        Activity activity = getActivity();
        if (activity == null || invitationObject == null || invitationObject.getId() == null) {
            return;
        }
        if (!Utils.simpleValidate(activity)) {
            return;
        }
        ((ActivityBase) activity).showProgressLoading();
        ConnectRequest request = new ConnectRequest(invitationObject.getId());
        // The token goes out as an HTTP Bearer credential. The callback uses the activity captured
        // above, so it can still toast after this fragment is detached.
        NetworkController.cancelConnect("Bearer " + Utils.getTokenService(activity), request, new CommonCallback<BaseResponse<InvitationResult>>(activity) {
            @Override
            protected void onTTCFailure(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCFailure(call, response);
                // This path carries no server text, so the generic unspecified-error message is
                // shown.
                showError(activity, null);
            }

            @Override
            public void onTTCSuccess(Call<BaseResponse<InvitationResult>> call, Response<BaseResponse<InvitationResult>> response) {
                super.onTTCSuccess(call, response);
                // Only error code 0 counts as success. A nonzero code shows the server's
                // description, and showError replaces an empty description with the generic
                // message.
                if (response.isSuccessful() && response.body() != null && response.body().getErrorCode() != null) {
                    if (response.body().getErrorCode() == 0) {
                        // The reply can arrive after the user has already closed the dialog, so
                        // isAdded guards the dismiss. dismissAllowingStateLoss avoids the
                        // exception a plain dismiss throws once state has been saved.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    } else {
                        showError(activity, response.body().getDescription());
                    }
                } else if (!response.isSuccessful()) {
                    showError(activity, null);
                }
            }
        });
    }

    /**
     * Null or empty text is replaced by the unspecified-error string, so a toast is always shown.
     */
    private void showError(Activity activity, String msg) {
        if (Utils.isNullOrEmpty(msg)) {
            msg = activity.getString(R.string.unspecified_error);
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
