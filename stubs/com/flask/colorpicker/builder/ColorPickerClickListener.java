// Stand-in for the QuadFlask colour picker library (com.github.QuadFlask:colorpicker), which no
// registry here serves: only the members the app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Told the colour chosen when the picker's positive button is pressed. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
