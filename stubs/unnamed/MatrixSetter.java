// Stand-in for AndroidSVG's internal HasTransform.
package unnamed;

import android.graphics.Matrix;

public interface MatrixSetter {
    void setMatrix(Matrix matrix);
}
