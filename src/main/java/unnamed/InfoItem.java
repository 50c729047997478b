package unnamed;

/**
 * One entry of a ChoiceState list: its text and the drawable shown before it (0 for none).
 */
public final class InfoItem {
    public final String title;
    public final int icon;

    public InfoItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public final String toString() {
        return title;
    }
}
