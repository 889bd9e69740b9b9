/*
 * Callback an implementer receives with the clicked Reaction and an int firendId.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface;

import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;

public interface IClickReactionFromDialog {
    void clickReaction(Reaction reaction, int firendId);
}
