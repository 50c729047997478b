package unnamed;

/**
 * BaseChannel subclass that only passes its config to the superclass constructor.
 */
public final class ServiceChannel extends BaseChannel {
  public ServiceChannel(ChannelConfig config) {
    super(config);
  }
}
