// Stand-in for emoji2's TypefaceEmojiRasterizer (reader name GlyphMetadata): the data of one emoji
// glyph; flag bit 4 marks a glyph that the font cannot draw.
package unnamed;

public class GlyphMetadata {
    public int flags;
    public int codepointAt;

    public GlyphMetadata(int flags) {
        this.flags = flags;
    }
}
