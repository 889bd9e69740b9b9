package com.velverio.fallinlove.Object;

/**
 * Entry of ItemGroup.item_group; the app reads none of its fields.
 */
public class SubItem {
}
