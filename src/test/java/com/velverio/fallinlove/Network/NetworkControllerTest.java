package com.velverio.fallinlove.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;

/**
 * The Gson adapters of NetworkController: numbers may arrive quoted, and a value that is not a
 * number of the field's type reads as null instead of failing the whole reply.
 */
public class NetworkControllerTest {
    // Registered as NetworkController.getInfoService registers them.
    private final Gson gson = new GsonBuilder().setLenient()
            .registerTypeAdapter(Integer.class, new NetworkController.IntegerTypeAdapter())
            .registerTypeAdapter(Double.class, new NetworkController.DoubleTypeAdapter())
            .create();

    @Test
    public void integersReadPlainOrQuotedAndOtherwiseNull() {
        assertEquals(Integer.valueOf(12), gson.fromJson("12", Integer.class));
        assertEquals(Integer.valueOf(12), gson.fromJson("\"12\"", Integer.class));
        assertNull(gson.fromJson("\"abc\"", Integer.class));
        assertNull(gson.fromJson("\"1.5\"", Integer.class));
    }

    @Test
    public void doublesReadDecimals() {
        assertEquals(1.5, gson.fromJson("\"1.5\"", Double.class), 0);
        assertNull(gson.fromJson("\"abc\"", Double.class));
    }
}
