/*
 * Callback an implementer receives with just the clicked Reaction, no id.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;

public interface IClickReactionFromFragment {
    void clickReaction(Reaction reaction);
}
