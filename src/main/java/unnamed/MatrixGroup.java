/*
 * Path node that reports its kind as "group" and keeps whatever matrix is set on it, null
 * included.
 */
package unnamed;

import android.graphics.Matrix;

public class MatrixGroup extends PathNode implements MatrixSetter {
    public Matrix matrix;

    @Override
    public final void setMatrix(Matrix value) {
        this.matrix = value;
    }

    @Override
    public String getKind() {
        return "group";
    }
}
