package com.velverio.fallinlove.Home.MainScreen.LoveCount.Inteface;

import com.velverio.fallinlove.Object.Background;

/**
 * Callbacks for picking an existing background or creating one.
 */
public interface IChooseImageBackground {

    /**
     * Chọn ảnh nền
     */
    void chooseImage(Background background);

    /**
     * Tạo ảnh nền
     */
    void clickCreateImage();
}
