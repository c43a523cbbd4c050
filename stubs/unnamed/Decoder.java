// Stand-in for Glide's ModelLoader (reader name Decoder): tells whether it handles a model.
package unnamed;

public interface Decoder {
    boolean handles(Object model);
}
