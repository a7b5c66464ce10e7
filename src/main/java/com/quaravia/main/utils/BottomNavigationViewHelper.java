/*
 * Turns off the shifting animation of a BottomNavigationView by setting the menu view's private
 * mShiftingMode field to false through reflection. It then marks each item as non-shifting and
 * sets its checked state again to refresh it. If the field is not declared, the exception skips
 * the item loop too, and the view is left unchanged.
 */
package com.quaravia.main.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * Custom utility functions for {@link BottomNavigationView}
 */
public class BottomNavigationViewHelper {

    /**
     * Disable shifting mode for {@link BottomNavigationView}
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view, Context context) {
        // Casts the first child, so this assumes it is the menu view holding the items.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Turns the accessibility override back off after the single write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
    }
}
