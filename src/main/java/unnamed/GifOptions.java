package unnamed;

/**
 * A collection of options related to GIF images.
 */
public final class GifOptions {
  /**
   * Set to {@code true} to disable GIF animation for the load request.
   *
   * <p>Defaults to {@code false}.
   */
  public static final Option<Boolean> DISABLE_ANIMATION =
      Option.memory(
          "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
          false);

  /**
   * The decode format used for the frames of the GIF.
   *
   * <p>Defaults to {@link DecodeFormat#DEFAULT}.
   */
  public static final Option<DecodeFormat> DECODE_FORMAT =
      Option.memory(
          "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
          DecodeFormat.DEFAULT);
}
