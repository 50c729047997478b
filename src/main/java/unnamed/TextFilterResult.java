package unnamed;

/**
 * Pairs a check over a range of text with a result object read afterwards.
 */
public interface TextFilterResult {

    public Object getResult();

    public boolean filter(CharSequence src, int start, int end, GlyphInfo listener);
}
