// Stand-in for DialogV3's OnMenuItemClickListener (com.kongzue.dialog), which no registry serves.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
