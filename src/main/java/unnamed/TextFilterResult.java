/*
 * Declares a filter over a text range and a way to read its result.
 */
package unnamed;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public interface TextFilterResult {

    public Object getResult();

    public boolean filter(CharSequence src, int start, int end, TypefaceEmojiRasterizer listener);
}
