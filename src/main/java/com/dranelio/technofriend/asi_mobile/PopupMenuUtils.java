/*
 * Builds popup menus anchored to a button using the stored Context. getOptionsShareMenu inflates
 * the share options menu and returns it without showing it, so the caller attaches listeners and
 * calls show.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.PopupMenu;

public class PopupMenuUtils {
    Context context;

    public PopupMenuUtils(Context context){
        this.context = context;
    }

    public PopupMenu getOptionsShareMenu (ImageButton btn) {
        PopupMenu popupMenu = new PopupMenu(context,btn);
        popupMenu.getMenuInflater().inflate(R.menu.options_menu_share, popupMenu.getMenu());

        return popupMenu;
    }

}
