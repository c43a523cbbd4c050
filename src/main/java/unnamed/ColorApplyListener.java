package unnamed;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

/** The colour picker's apply button: hands the chosen colour to the callback. */
public final class ColorApplyListener implements ColorPickerClickListener {
    public final int kind;
    public final ColorCallback callback;

    public ColorApplyListener(int kind, ColorCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
        callback.onColorPicked(lastSelectedColor);
    }
}
