/*
 * Resolves a font request whose URI uses the systemfont scheme to an installed platform Font,
 * taking the family name from the URI authority. Any other scheme, an unknown family or a failed
 * copy yields null so the caller can fall back to another source. When variation settings are
 * present, a copy of the found font is built with them applied.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class SystemFontResolver extends TypefaceCompatBase {
    @Override // unnamed.TypefaceCompatBase
    public final Font resolveFont(FontSource request) {
        Uri uri = request.uri;
        String variationSettings = request.variationSettings;
        String uriAuthority = Objects.equals(uri.getScheme(), "systemfont") ? uri.getAuthority() : null;
        if (uriAuthority == null) {
            return null;
        }
        Font systemFont = findSystemFont(uriAuthority);
        if (systemFont == null) {
            return null;
        }
        // Null or empty settings return the found font itself, without building a copy.
        if (TextUtils.isEmpty(variationSettings)) {
            return systemFont;
        }
        try {
            return new Font.Builder(systemFont).setFontVariationSettings(variationSettings).build();
        } catch (IOException e) {
            Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
            return null;
        }
    }

    // A family name that only resolves to the default typeface is treated as unknown.
    private Font findSystemFont(String familyName) {
        Typeface byName = Typeface.create(familyName, 0);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
        // Style 0 is normal; a name that produces the same typeface as the default is not a real
        // family match.
        if (byName == null || byName.equals(defaultTypeface)) {
            return null;
        }
        return FontLookup.findFont(byName);
    }
}
