package com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface;

import com.velverio.fallinlove.Object.Background;

public interface IClickChangeBackgroundAndInfo {

    void changeBackGround(Background background);
    void openGallery();
    /**
     * Either both titles are set and the names are empty, or one name is set and the rest are
     * empty.
     */
    void changeInfo(String titleTop, String titleBottom, String nameLeft, String nameRight);
    void clickClose();
}
