package unnamed;

/**
 * Exposes one text value of the TextRecord instance; setText calls ensureMutable before writing.
 */
public final class TextFieldAccessor extends ByteStringBase
{
    public TextFieldAccessor(BaseMessage arg)
    {
        super(arg);
    }

    public final void setText(final String text)
    {
        ensureMutable();
        ((TextRecord) instance).setValue(text);
    }

    public final String getText()
    {
        return ((TextRecord) instance).getValue();
    }
}
