/*
 * Seeds the Paper entries the widget reads, creates the widget through Robolectric's
 * AppWidgetManager shadow, and checks its texts, its tap target and its refresh button. Paper and
 * ThreeTenABP are set up inside the test, before any write.
 */
package com.velverio.fallinlove.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velverio.fallinlove.AppHost;
import com.velverio.fallinlove.LockScreen.activity.EnterPinActivity;
import com.velverio.fallinlove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.List;

import io.paperdb.Paper;

/** The widget shows what the day counter kept, opens the app, and its refresh button refreshes it. */
@RunWith(RobolectricTestRunner.class)
public class NewAppWidgetTest {
    @Test
    public void widgetShowsTheCounterOpensTheAppAndRefreshes() {
        Application app = RuntimeEnvironment.getApplication();
        com.jakewharton.threetenabp.AndroidThreeTen.init(app);
        Paper.init(app);
        // The date-time is written 12 days back in the yyyy-MM-dd'T'HH:mm:ss form, so the widget
        // is expected to show "12" followed by the days string.
        Paper.book().write("widget_days", LocalDateTime.now().minusDays(12)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        Paper.book().write("widget_nameLeft", "An");
        Paper.book().write("widget_nameRight", "Binh");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates new_app_widget and lets the provider fill it, so the seeded values
        // are already shown.
        int id = widgets.createWidget(NewAppWidget.class, R.layout.new_app_widget);
        View shown = widgets.getViewFor(id);
        assertEquals("12 " + app.getString(R.string.days), text(shown, R.id.tvDaysW));
        assertEquals("An", text(shown, R.id.tvNameLeftW));

        shown.findViewById(R.id.layoutWidget).performClick();
        assertEquals(EnterPinActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The new name is written before the refresh, so only a refresh that reads Paper again can
        // make the view show "Chi".
        Paper.book().write("widget_nameLeft", "Chi");
        shown.findViewById(R.id.imgRefresh).performClick();
        AppHost.idle();
        // a device delivers the refresh broadcast only to the component it names
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(NewAppWidget.class.getName(), sent.get(sent.size() - 1).getComponent().getClassName());
        assertEquals("Chi", text(widgets.getViewFor(id), R.id.tvNameLeftW));
    }

    /**
     * Reads a TextView's text by id within the widget's view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
