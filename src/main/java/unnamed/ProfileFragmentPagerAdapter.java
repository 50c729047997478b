/*
 * Passes both constructor arguments unchanged to FragmentPagerBase and adds no behaviour.
 */
package unnamed;

public final class ProfileFragmentPagerAdapter extends FragmentPagerBase
{
    public ProfileFragmentPagerAdapter(final androidx.fragment.app.p p, final String s) {
        super(p, s);
    }
}
