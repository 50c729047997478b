/*
 * Creates a FragmentManagerViewModel, passing true, for kind 0 and a DefaultViewModel for any
 * other kind. modelClass is ignored.
 */
package unnamed;

public final class ViewModelFactory implements ViewModelCreator {
	public final byte kind;

	@Override
	public final BaseViewModel create(Class modelClass) {
		switch (kind) {
			case 0:
				return new androidx.fragment.app.FragmentManagerViewModel(true);
		}
		return new DefaultViewModel();
	}

	public ViewModelFactory(byte type) {
		this.kind = type;
	}
}
