package unnamed;

/**
 * One row of the link parameter list: its int-coded row type and restriction parameter, its
 * caption, and the value kept while the restriction is switched off.
 */
public final class LinkParamItem {
    public int type;
    public int param;
    public String caption;
    public double savedValue;

    public LinkParamItem(android.content.Context context, int type, int captionRes, int param) {
        this.type = type;
        this.caption = context.getString(captionRes);
        this.param = param;
    }
}
