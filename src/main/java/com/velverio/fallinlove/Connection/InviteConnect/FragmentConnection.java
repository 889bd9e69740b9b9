/*
 * Dialog where the user enters a phone number, a user id or both, and sends a connection
 * invitation. Tapping Continue checks the input, shows the host's progress dialog and calls
 * ConnectionPresenter. The presenter reports back through sendConnectionSuccess or
 * sendConnectFail. On success the dialog closes and an EventBusShowConnectedWithSb event carrying
 * the invitation's connection is posted. On failure, a known error code picks a local message that
 * is shown in a one-button dialog.
 */
package com.velverio.fallinlove.Connection.InviteConnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.hbb20.CountryCodePicker;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.Eventbus.EventBusShowConnectedWithSb;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.NDialogConfirm;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import org.greenrobot.eventbus.EventBus;

public class FragmentConnection extends DialogFragment implements View.OnClickListener, ConnectionManager.View {
    CountryCodePicker ccp;
    RobEditText edtPhoneNo, edtIdUser;
    RobButton btnContinue;
    String phoneNo = "";
    ConnectionPresenter connectionPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.invite_connect_fragment, container, false);
        init(v);
        return v;
    }

    private void init(View v) {

        edtIdUser = v.findViewById(R.id.edtIdUser);
        connectionPresenter = new ConnectionPresenter(this);
        ccp = v.findViewById(R.id.ccp);
        edtPhoneNo = v.findViewById(R.id.edtPhoneNo);
        // Registering the phone field lets the picker join the chosen country code to the typed
        // number in getFullNumberWithPlus.
        ccp.registerCarrierNumberEditText(edtPhoneNo);
        btnContinue = v.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                // This is read even when the phone field is empty, but it is only used when phone
                // is non-empty.
                phoneNo = ccp.getFullNumberWithPlus();
                String phone = edtPhoneNo.getText().toString().trim();
                String id = edtIdUser.getText().toString().trim();
                // At least one of the two fields must be filled. Whitespace-only input counts as
                // empty because of trim.
                if (phone.isEmpty() && id.isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.empty_phone_userid), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phone.isEmpty()) {
                    // The full number includes the plus sign and the country code. A plus sign, a
                    // two-digit code and nine digits make 12 characters and pass; one digit fewer
                    // is rejected.
                    if (phoneNo.length() < 12) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.phone_not_format), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // When this check fails, nothing is sent and no progress dialog appears. The cast
                // assumes the host is a HomeActivity.
                if (Utils.simpleValidate(getActivity())) {
                    ((HomeActivity) getActivity()).showProgressLoading();

                    ConnectRequest connectRequest = new ConnectRequest();
                    // Only filled fields are set, so a request carries a phone, a user id, or
                    // both.
                    if (!phone.isEmpty()) {
                        connectRequest.setPhoneReceive(phoneNo);
                    }
                    if (!id.isEmpty()) {
                        connectRequest.setUser_id_receiver(id);
                    }
                    connectionPresenter.sendConnection(getActivity(), Utils.getTokenService(getActivity()), connectRequest);
                }
                break;
        }
    }

    /**
     * The host activity must be a HomeActivity. A dialog closed before the response arrives has
     * nothing left to dismiss.
     */
    @Override
    public void sendConnectionSuccess(InvitationResult invitationResult) {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).dismissProgressLoading();
            dismiss();
        }
        // The event is posted whether or not the dialog could be dismissed, because it sits
        // outside the getActivity check.
        EventBus.getDefault().post(new EventBusShowConnectedWithSb(invitationResult.getConnection()));

    }

    @Override
    public void sendConnectFail(String des, Integer errorCode) {
        // The activity may already be gone when the response arrives, and then nothing is shown.
        if (getActivity() == null) {
            return;
        }
        ((HomeActivity) getActivity()).dismissProgressLoading();
        // A failure that comes with a server error code gets a dialog. The interactor's failures
        // with a null code fall through to showMessageError with a null description.
        if (!Utils.isNullOrEmpty(errorCode)) {
            // Codes -13 and -2 replace the server's description with local strings; other codes
            // keep the server text.
            if (errorCode.equals(-13)) {
                des = getActivity().getString(R.string.partner_not_exist);
            } else if (errorCode.equals(-2)) {
                des = getActivity().getString(R.string.send_yourself);

            }
            // A code with no description falls back to a generic message, so the dialog still has
            // text.
            if (Utils.isNullOrEmpty(des)) {
                des = getActivity().getString(R.string.unspecified_error);
            }

            // Both click handlers are empty, so no further action follows a tap.
            Utils.showDialogContentWith1Button(getContext(), des, getActivity().getString(R.string.hmm), getActivity().getString(R.string.ok_recheck), new NDialogConfirm.OnDialogClick() {
                        @Override
                        public void onClickLeftButton() {

                        }

                        @Override
                        public void onClickRightButton() {

                        }
                    }
            );
        } else {
            Utils.showMessageError(getActivity(), des);
        }
    }
}
