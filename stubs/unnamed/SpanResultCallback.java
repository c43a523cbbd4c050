// Stand-in for emoji2's EmojiProcessor.EmojiProcessCallback (reader name SpanResultCallback); emoji2
// is not on the class path. handleMatch gets each emoji found in the text; getResult gives what was
// built.
package unnamed;

public interface SpanResultCallback {
    boolean handleMatch(CharSequence text, int start, int end, GlyphMetadata metadata);

    Object getResult();
}
