// Stand-in for the QuadFlask colour picker library (com.github.QuadFlask:colorpicker), which no
// registry here serves: only the members the app calls.
package com.flask.colorpicker;

/** The colour wheel; the app only names its wheel types. */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
