/*
 * Draws a group by handing the draw to each child in list order, passing this group's own matrix
 * in place of the incoming parent matrix, while the shadow renderer, stroke alpha and canvas pass
 * through unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

import java.util.ArrayList;
import java.util.List;

public final class GroupDrawNode extends DrawNode {
    public final List children;
    public final Matrix matrix;

    public GroupDrawNode(ArrayList children, Matrix matrix) {
        super();
        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parent, ShadowRenderer drawState, int strokeAlpha, Canvas canvas) {
        for(DrawNode node : (List<DrawNode>) children) {
            node.draw(matrix, drawState, strokeAlpha, canvas);
        }
    }
}
