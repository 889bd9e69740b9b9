/*
 * Binds each received invitation to a row showing the sender's name and two buttons, and passes
 * button taps to the IClickInvitation listener with the row's current position and item. The list
 * is held by reference: its owner changes it and notifies the adapter, and nothing here modifies
 * it.
 */
package com.velverio.fallinlove.Connection.ListInvitation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobButton;
import com.velverio.fallinlove.Object.InvitationObject;
import com.velverio.fallinlove.R;

import java.util.List;

/**
 * Rows of received invitations: the sender (phone or user id) with accept and decline buttons.
 */
public class ListInvitationAdapter extends RecyclerView.Adapter<ListInvitationAdapter.ViewHolder> {
    public interface IClickInvitation {
        void clickAccept(int pos, InvitationObject invitationObject);

        void clickDecline(int pos, InvitationObject invitationObject);
    }

    /**
     * This list is the same object the owning fragment edits. A null list shows zero rows.
     */
    List<InvitationObject> lstInvitation;
    IClickInvitation iClickInvitation;

    public ListInvitationAdapter(List<InvitationObject> lstInvitation, IClickInvitation iClickInvitation) {
        this.lstInvitation = lstInvitation;
        this.iClickInvitation = iClickInvitation;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvitationObject object = lstInvitation.get(position);
        // The sender's phone is preferred. A null or empty phone falls back to the sender's user
        // id, and if both are missing the row shows empty text.
        String name = object.getPhoneSend() != null && !object.getPhoneSend().isEmpty() ? object.getPhoneSend() : object.getUser_id_send();
        holder.tvName.setText(name == null ? "" : name);
        holder.btnAccept.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so rows shifted by a removal still
            // report their current index. NO_POSITION, meaning the row is being removed or is not
            // yet laid out, makes the tap do nothing.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                iClickInvitation.clickAccept(pos, lstInvitation.get(pos));
            }
        });
        holder.btnDecline.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                iClickInvitation.clickDecline(pos, lstInvitation.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstInvitation == null ? 0 : lstInvitation.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RobBoldText tvName;
        RobButton btnAccept, btnDecline;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            btnAccept = itemView.findViewById(R.id.btnAccept);
            btnDecline = itemView.findViewById(R.id.btnDecline);
        }
    }
}
