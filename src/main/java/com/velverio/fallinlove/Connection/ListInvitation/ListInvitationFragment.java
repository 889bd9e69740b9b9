/*
 * Lists the invitations handed in by setLstInvitation and routes accept and decline taps through
 * ListInvitationPresenter, which calls back the View methods here. A successful accept toasts and
 * closes the screen, while a successful decline removes only that row. The list object present at
 * setup is shared with the adapter, so later changes mutate it in place and then notify both the
 * adapter and the empty label.
 */
package com.velverio.fallinlove.Connection.ListInvitation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velverio.fallinlove.Base.ActivityBase;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Object.ConnectRequest;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.Object.InvitationResult;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitations this user has received, each with accept and decline. HomeActivity hands over
 * the list (GET connection, "invitations") before showing it.
 */
public class ListInvitationFragment extends DialogFragment implements ListInvitationManager.View, ListInvitationAdapter.IClickInvitation {
    ImageView imgClose;
    RecyclerView recInvitation;
    RobLightText tvEmpty;
    ListInvitationAdapter adapter;
    ListInvitationPresenter presenter;
    /**
     * Starts empty, so a screen shown without setLstInvitation displays the empty label.
     */
    List<InvitationObject> lstInvitation = new ArrayList<>();

    public void setLstInvitation(List<InvitationObject> lstInvitation) {
        // The given list is copied, so removals here leave the caller's list untouched. Call this
        // before the view is created: initView hands this exact list object to the adapter, and a
        // later call would replace it with one the adapter does not hold.
        this.lstInvitation = lstInvitation == null ? new ArrayList<>() : new ArrayList<>(lstInvitation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_invitation, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The presenter is created together with the view, so it exists before any row can be
        // tapped.
        presenter = new ListInvitationPresenter(this);
        imgClose = v.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(view -> dismiss());
        tvEmpty = v.findViewById(R.id.tvEmpty);
        recInvitation = v.findViewById(R.id.recInvitation);
        recInvitation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListInvitationAdapter(lstInvitation, this);
        recInvitation.setAdapter(adapter);
        updateEmpty();
    }

    private void updateEmpty() {
        tvEmpty.setVisibility(lstInvitation.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clickAccept(int pos, InvitationObject invitationObject) {
        sendRequest(pos, invitationObject, true);
    }

    @Override
    public void clickDecline(int pos, InvitationObject invitationObject) {
        sendRequest(pos, invitationObject, false);
    }

    private void sendRequest(int pos, InvitationObject invitationObject, boolean isAccept) {
        Activity activity = getActivity();
        // No request is sent when there is no attached activity, no invitation id, or when
        // simpleValidate returns false.
        if (activity == null || invitationObject.getId() == null || !Utils.simpleValidate(activity)) {
            return;
        }
        ((ActivityBase) activity).showProgressLoading();
        ConnectRequest request = new ConnectRequest(invitationObject.getId());
        if (isAccept) {
            presenter.sendAcceptPresenter(activity, Utils.getTokenService(activity), pos, request);
        } else {
            presenter.sendDeclinePresenter(activity, Utils.getTokenService(activity), pos, request);
        }
    }

    private void showMessage(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (Utils.isNullOrEmpty(msg)) {
            msg = getString(R.string.unspecified_error);
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendAcceptSuccess(InvitationObject invitationObject) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.invitation_accepted), Toast.LENGTH_SHORT).show();
        }
        // Accepting connects the user, so the invitation list closes. The isAdded check covers a
        // reply that arrives after the dialog was already dismissed.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void sendAcceptFail(String errMessage) {
        showMessage(errMessage);
    }

    @Override
    public void sendDeclineSuccess(int pos) {
        // The index was captured when the button was tapped. The bounds check skips the removal if
        // that index no longer fits the list, and the empty label is refreshed either way.
        // Example: declining the only row (pos 0) empties the list and shows the empty label.
        if (pos >= 0 && pos < lstInvitation.size()) {
            lstInvitation.remove(pos);
            adapter.notifyItemRemoved(pos);
        }
        updateEmpty();
    }

    @Override
    public void sendDeclineFail(String errMessage) {
        showMessage(errMessage);
    }

    @Override
    public void getConnectedPeopleSuccess(InvitationResult invitationResult) {
        // The list is refilled in place rather than reassigned, so the adapter's reference stays
        // valid. A null result or null list leaves the screen empty.
        lstInvitation.clear();
        if (invitationResult != null && invitationResult.getLstInvitation() != null) {
            lstInvitation.addAll(invitationResult.getLstInvitation());
        }
        adapter.notifyDataSetChanged();
        updateEmpty();
    }

    @Override
    public void getConnectedPeopleFail(String errMessage) {
        showMessage(errMessage);
    }
}
