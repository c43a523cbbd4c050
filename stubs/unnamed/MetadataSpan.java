// Stand-in for emoji2's TypefaceEmojiSpan (reader name MetadataSpan): marks a range of text as one
// emoji glyph.
package unnamed;

public class MetadataSpan {
    public final GlyphMetadata metadata;

    public MetadataSpan(GlyphMetadata metadata) {
        this.metadata = metadata;
    }
}
