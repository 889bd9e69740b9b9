package com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface;

import com.velverio.fallinlove.Object.Background;

public interface IClickChangeBackgroundAndInfo {

    void changeBackGround(Background background);
    void openGallery();
    /**
     * All four values arrive as strings, with no format fixed here.
     */
    void changeInfo(String name, String gender, String startDate, String endDate);
    void clickClose();
}
