/*
 * Shows a chat list in a RecyclerView with three row kinds: user messages, bot messages and a bot
 * typing indicator. getItemViewType picks the kind from each MessageObject's user and type fields,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder
 * class to one fill method. The premium flag switches the bubble background for all three kinds,
 * and lastPosition makes bot rows fade in only the first time a position beyond it is bound. The
 * list is the public field lstMessage, read directly by every count and bind.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveCheck;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Object.MessageObject;
import com.velverio.fallinlove.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    public List<MessageObject> lstMessage;
    private final int VIEW_TYPE_BOT = 0;
    private final int VIEW_TYPE_USER = 1;
    private final int VIEW_BOT_TYPING = 2;
    /**
     * Highest bot row position that has already played the fade-in; -1 means none has.
     */
    private int lastPosition = -1;
    boolean isPremium;

    public MessageAdapter(Activity activity, List<MessageObject> lstMessage, boolean isPremium) {
        this.activity = activity;
        this.lstMessage = lstMessage;
        this.isPremium = isPremium;
    }

    /**
     * Only rows bound afterwards pick up the new background; rows already on screen keep theirs
     * until they are rebound.
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    /**
     * Lowering the mark makes bot rows above it animate again, for example resetting to -1 lets
     * every bot row fade in on its next bind.
     */
    public void resetLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than bot or typing, VIEW_TYPE_USER included, gets the user layout.
        if (viewType == VIEW_TYPE_BOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_bot, parent, false);
            return new BotViewHolder(view);
        } else if (viewType == VIEW_BOT_TYPING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_bot_typing, parent, false);
            return new BotTypingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_from_user, parent, false);
            return new UserViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so it follows whatever layout
        // onCreateViewHolder chose.
        if (holder instanceof UserViewHolder) {
            itemChatFromUser(((UserViewHolder) holder), position);
        } else if (holder instanceof BotViewHolder) {
            itemChatFromBot(((BotViewHolder) holder), holder.itemView, position);
        } else if (holder instanceof BotTypingViewHolder) {
            itemChatFromBotTyping(((BotTypingViewHolder) holder), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty chat instead of failing.
        return lstMessage == null ? 0 : lstMessage.size();
    }

    @Override
    public int getItemViewType(int position) {
        // User 0 is the bot: among bot messages type 1 is the typing indicator and any other type
        // a normal bot message, while any non-zero user is a user row. Example: user 0 with type 1
        // gives VIEW_BOT_TYPING.
        if (this.lstMessage.get(position).getUser() == 0) {
            if (this.lstMessage.get(position).getType() == 1) {
                return VIEW_BOT_TYPING;
            }
            return VIEW_TYPE_BOT;
        }
        return VIEW_TYPE_USER;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        RobLightText tvUserMessage;
        LinearLayout llChatUser;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserMessage = itemView.findViewById(R.id.tvUserMessage);
            llChatUser = itemView.findViewById(R.id.llChatUser);
        }
    }

    private class BotViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvtBot;
        RobLightText tvBotMessage;
        LinearLayout llChatBot;

        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBotMessage = itemView.findViewById(R.id.tvBotMessage);
            imgAvtBot = itemView.findViewById(R.id.imgAvtBot);
            llChatBot = itemView.findViewById(R.id.llChatBot);
        }
    }

    private class BotTypingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvtBot;
        SpinKitView spinKitView;
        LinearLayout llTyping;

        public BotTypingViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvtBot = itemView.findViewById(R.id.imgAvtBot);
            spinKitView = itemView.findViewById(R.id.spin_kit);
            llTyping = itemView.findViewById(R.id.llTyping);
        }
    }

    private void itemChatFromUser(UserViewHolder holder, int position) {
        MessageObject messageObject = lstMessage.get(position);
        holder.tvUserMessage.setText(messageObject.getMessage());
        // Both branches set the background because a recycled holder keeps the one set by its
        // previous bind.
        if (isPremium)
            holder.llChatUser.setBackground(activity.getDrawable(R.drawable.chat_from_user_premium));
        else
            holder.llChatUser.setBackground(activity.getDrawable(R.drawable.chat_from_user));
    }

    private void itemChatFromBot(BotViewHolder holder, View itemView, int position) {
        // Example: with lastPosition 4, binding position 5 animates and moves the mark to 5, while
        // rebinding position 3 when scrolling back does not animate.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            itemView.startAnimation(animation);
            lastPosition = position;
        }
        if (isPremium)
            holder.llChatBot.setBackground(activity.getDrawable(R.drawable.chat_from_friend_premium));
        else
            holder.llChatBot.setBackground(activity.getDrawable(R.drawable.chat_from_friend));
        MessageObject messageObject = lstMessage.get(position);
        holder.tvBotMessage.setText(messageObject.getMessage());
        // Both branches set visibility because holders are recycled; INVISIBLE still takes up
        // layout space, so the bubble stays in the same place whether or not the avatar shows.
        if (messageObject.isInvisibleAvt())
            holder.imgAvtBot.setVisibility(View.INVISIBLE);
        else holder.imgAvtBot.setVisibility(View.VISIBLE);
    }

    private void itemChatFromBotTyping(BotTypingViewHolder holder, int position) {
        // The typing row shows no text, only the themed background and the avatar.
        MessageObject messageObject = lstMessage.get(position);
        if (isPremium)
            holder.llTyping.setBackground(activity.getDrawable(R.drawable.chat_from_friend_premium));
        else
            holder.llTyping.setBackground(activity.getDrawable(R.drawable.chat_from_friend));
        if (messageObject.isInvisibleAvt())
            holder.imgAvtBot.setVisibility(View.INVISIBLE);
        else holder.imgAvtBot.setVisibility(View.VISIBLE);
    }
}
