/*
 * Final class that declares no members of its own and adds nothing to its superclass.
 */
package unnamed;

public final class BaseFragment extends androidx.fragment.app.z {
}
