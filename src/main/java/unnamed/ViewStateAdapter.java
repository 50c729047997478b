package unnamed;

/**
 * Adds nothing to BaseChannel; it only forwards its ChannelConfig to the superclass.
 */
public final class ViewStateAdapter extends BaseChannel
{
    public ViewStateAdapter(final ChannelConfig config)
    {
        super(config);
    }
}
