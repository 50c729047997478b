/*
 * Declares two static option constants, each built by nj1.a from a value and a namespaced name.
 */
package unnamed;

public abstract class GifOptions {
   public static final nj1 DISABLE_ANIMATION = nj1.a(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
   public static final nj1 DECODE_FORMAT = nj1.a(ez.p, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
}
