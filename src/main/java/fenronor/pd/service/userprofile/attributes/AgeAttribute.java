/*
 * Defines an attribute that hands its name, parent config, context and services to BaseAttribute
 * along with a fixed true flag; its custom serialization hooks write and read no fields of their
 * own.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeHost;
import fenronor.pd.internal.ProfileConfig;
import fenronor.pd.internal.ProfileContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AgeAttribute extends BaseAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	public AgeAttribute(String name, ProfileConfig parent, ProfileContext context, AttributeHost services) {
		super(name, parent, context, services, true);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
	}

	private void readObject(ObjectInputStream in) throws IOException,
	ClassNotFoundException {
	}
}
