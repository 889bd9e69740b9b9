/*
 * Shows a home-screen widget with two names, a day count, gender icons, ages, zodiac signs and
 * circular avatars, all read from the Paper key-value store. onUpdate initialises Paper and
 * rebuilds each requested widget through updateAppWidget, which fills a RemoteViews and pushes it
 * to AppWidgetManager. Tapping the widget body opens EnterPinActivity, and tapping the refresh
 * icon broadcasts back to this provider, where onReceive reruns onUpdate for every placed
 * instance. Avatars load asynchronously through Glide, so they appear after the text has been
 * pushed.
 */
package com.velverio.fallinlove.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Paper must be initialised before any Paper.book() read in updateAppWidget; onReceive
        // reaches those reads only through onUpdate, so this one call covers both paths.
        Paper.init(context);
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        // Time-zone data must be loaded before the threeten LocalDateTime parsing further down.
        AndroidThreeTen.init(context);
        // For click open app
        Intent openTaskIntent = new Intent(context, EnterPinActivity.class);

        // The extra added after the activity PendingIntent is built goes into the broadcast intent
        // through the new Intent(openTaskIntent) copy, which also keeps this update action.
        openTaskIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        PendingIntent openTaskPendingIntent = PendingIntent.getActivity(context, 0, openTaskIntent,
                0);

        // For refresh data
        openTaskIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});

        // Both avatar loads share these options: decode at 300x300, and show the default circle
        // while loading and again if loading fails.
        RequestOptions option = new RequestOptions()
                .override(300, 300)
                .placeholder(R.drawable.default_avatar_circle)
                .error(R.drawable.default_avatar_circle);

        // With no stored values, the widget shows empty names and "0" followed by the days string.
        String widget_nameRight = "";
        String widget_nameLeft = "";
        long diffDays = 0;

        // Each key is read once for the null check and again for the value.
        if (Paper.book().read("widget_days") != null) {
            // calculate diff date
            diffDays = Utils.getDiffDays(Paper.book().read("widget_days"));
        }

        if (Paper.book().read("widget_nameLeft") != null) {
            widget_nameLeft = Paper.book().read("widget_nameLeft");
        }

        if (Paper.book().read("widget_nameRight") != null) {
            widget_nameRight = Paper.book().read("widget_nameRight");
        }

        // Using appWidgetId as the request code gives each widget its own broadcast PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when one is reused. The extras are non-null,
        // which is what onReceive tests before refreshing.
        PendingIntent onItemClick = PendingIntent.getBroadcast(context, appWidgetId,
                new Intent(openTaskIntent).setClass(context, NewAppWidget.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // Construct the RemoteViews object
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);

        // Register an onClickListener
        remoteViews.setOnClickPendingIntent(R.id.layoutWidget, openTaskPendingIntent);

        remoteViews.setOnClickPendingIntent(R.id.imgRefresh, onItemClick);

        // Set text

        remoteViews.setTextViewText(R.id.tvDaysW, diffDays + " " + context.getString(R.string.days));

        remoteViews.setTextViewText(R.id.tvNameLeftW, widget_nameLeft);
        remoteViews.setTextViewText(R.id.tvNameRightW, widget_nameRight);

        // gender
        if (Paper.book().read("gender_left") != null) {
            // A stored 0 selects the male icon and any other value the female one; with no stored
            // value the left side falls back to male and the right side to female.
            if ((int) Paper.book().read("gender_left") == 0) {
                remoteViews.setImageViewResource(R.id.imgSexLeft, R.drawable.ic_male);
            } else {
                remoteViews.setImageViewResource(R.id.imgSexLeft, R.drawable.ic_female);
            }
        } else {
            remoteViews.setImageViewResource(R.id.imgSexLeft, R.drawable.ic_male);
        }

        if (Paper.book().read("gender_right") != null) {
            if ((int) Paper.book().read("gender_right") == 0) {
                remoteViews.setImageViewResource(R.id.imgSexRight, R.drawable.ic_male);
            } else {
                remoteViews.setImageViewResource(R.id.imgSexRight, R.drawable.ic_female);
            }
        } else {
            remoteViews.setImageViewResource(R.id.imgSexRight, R.drawable.ic_female);
        }

        // The stored birth date must be an ISO date-time with a time part, such as
        // "1995-03-21T00:00:00", or the parse below throws. With no date stored, the age and
        // zodiac views keep their layout defaults.
        if (Paper.book().read("dob_left") != null) {
            String dobLeft = Paper.book().read("dob_left");
            remoteViews.setTextViewText(R.id.tvAgeHost, String.valueOf(Utils.getDiffYears(dobLeft)));
            // zodiac

            LocalDateTime dateTime = LocalDateTime.parse(dobLeft, DateTimeFormatter.ISO_DATE_TIME);

            // The left and right zodiac calls differ only in the last argument: true here, false
            // for the right side.
            remoteViews.setImageViewResource(R.id.imgZodiacLeft, Utils.getZodiacImage(
                    dateTime.getDayOfMonth(), dateTime.getMonthValue(), true));

            remoteViews.setTextViewText(R.id.tvZodiacLeft,
                    context.getString(Utils.getZodiac(dateTime.getDayOfMonth(), dateTime.getMonthValue())));
        }

        if (Paper.book().read("dob_right") != null) {
            String dobRight = Paper.book().read("dob_right");
            remoteViews.setTextViewText(R.id.tvAgeRight, String.valueOf(Utils.getDiffYears(dobRight)));

            LocalDateTime dateTime = LocalDateTime.parse(dobRight, DateTimeFormatter.ISO_DATE_TIME);
            // zodiac
            remoteViews.setImageViewResource(R.id.imgZodiacRight, Utils.getZodiacImage(
                    dateTime.getDayOfMonth(), dateTime.getMonthValue(), false));

            remoteViews.setTextViewText(R.id.tvZodiacRight,
                    context.getString(Utils.getZodiac(dateTime.getDayOfMonth(), dateTime.getMonthValue())));
        }

        // avt

        if (Paper.book().read("avt_left") != null) {
            String avtLeft = Paper.book().read("avt_left");
            // The override only calls super, so the target acts as a plain AppWidgetTarget and
            // sets imgLeftW in this widget once the bitmap is ready.
            AppWidgetTarget awt = new AppWidgetTarget(context, R.id.imgLeftW, remoteViews, appWidgetId) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                }
            };

            // The application context keeps the load from being tied to this short-lived receiver
            // call.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .apply(option)
                    .load(avtLeft)
                    .circleCrop()
                    .into(awt);
        }

        if (Paper.book().read("avt_right") != null) {
            String url = Paper.book().read("avt_right");
            AppWidgetTarget awt = new AppWidgetTarget(context, R.id.imgRightW, remoteViews, appWidgetId) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                }
            };

            // The same options apply as on the left; Glide merges them whether apply comes before
            // or after load.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .apply(option)
                    .circleCrop()
                    .into(awt);
        }


        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a refresh tap, super sees ACTION_APPWIDGET_UPDATE with the ids extra and calls
        // onUpdate for that one widget. The block below then refreshes every instance again.
        super.onReceive(context, intent);

        Log.d("NewAppWidget", "onReceive: tick");
        if (intent.getExtras() != null) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            // This names this provider, so getAppWidgetIds returns every placed instance of the
            // widget.
            ComponentName cn = new ComponentName(context.getPackageName(), NewAppWidget.class.getName());
            this.onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
        }
    }
}
