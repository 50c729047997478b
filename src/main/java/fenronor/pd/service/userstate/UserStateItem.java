package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserStateItem implements Serializable {

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		return (o == null) ? false:((o.getClass() == this.getClass()) ? (
				((UserStateItem)o).stateModel.equals(stateModel) && ((UserStateItem)o).status == status) : false);
	}

	@Override
	public int hashCode() {
		return 31 * stateModel.hashCode() + ((status == null) ? 0 : status.hashCode());
	}





	private static final long serialVersionUID = 1L;
	private void writeObject(ObjectOutputStream out) throws IOException {
	    out.writeObject(stateModel);
	     out.writeObject(status);
}


	private void readObject(ObjectInputStream in)
			   throws IOException, ClassNotFoundException {
		stateModel = (StateModel) in.readObject();
		status = (UserStateStatus) in.readObject();
	}
	
	
	private static final byte[] encodedData = {14, -106, 65, 111, -22, 6, 0, 2, -5, 12, 81, -80, 2, 22, -16, 18, 72, -74, 1, 14,
			2, -4, 79, -81, -2, 12, 14};
	private static int opaqueCounter = 0;
	private static int opaqueState = 1;
	
	public StateModel stateModel;
	public UserStateStatus status;
	public UserStateItem(final @NonNull StateModel stateModel, final UserStateStatus status) {
		super();
		this.stateModel = stateModel;
		this.status = status;
	}
	public final  UserStateCategory getCategory() {
		switch ((stateModel instanceof ActivityStateModel) ? 'L':'G'){
		case 'L':
			return UserStateCategory.Activity;
		default :
			switch ((stateModel instanceof LocationStateModel) ? '\u0000':'\u0001'){
			case '\u0001':
				throw new IllegalStateException(decodeString((short)41,(byte)-encodedData[18],(byte)encodedData[18]).intern());
			default :
				int next = opaqueCounter + 77;
				opaqueState = next % 128;
				if (next % 2 == 0) {
				}
				return UserStateCategory.Location;
			}
			}
	
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final char ch = (stateModel instanceof ActivityStateModel) ? '\u0001':'\u0000';
		String name;
		switch (ch){
		case '\u0000':
			switch ((stateModel instanceof LocationStateModel) ? '\u0000':'\u0001'){
			case '\u0001':
				throw new IllegalStateException(decodeString((short)41,(byte)-encodedData[18],(byte)encodedData[18]).intern());
			default :
				int next = opaqueCounter + 77;
				opaqueState = next % 128;
				if (next % 2 == 0) {
				}
				name = ((LocationStateModel) stateModel).locationType.name();
				int following = opaqueState + 19;
				opaqueCounter = following % 128;
				if (following % 2 != 0) {
				}
			}
		break;
		default :
			int step = opaqueCounter + 119;
			opaqueState = step % 128;
			if (step % 2 != 0) {
				name = ((ActivityStateModel) stateModel).activityType.name();
				int following = opaqueState + 123;
				opaqueCounter = following % 128;
				if (following % 2 != 0) {
				}
			} else {
				name = ((ActivityStateModel) stateModel).activityType.name();
			}

			break;
		}
		sb.append(decodeString((short)47,(byte)-encodedData[18],(byte)encodedData[6]).intern())
		.append(name)
		.append(decodeString((byte)encodedData[6],(byte)-encodedData[18],(byte)encodedData[6]).intern())
		.append(status.name())
		.append(decodeString((short)49,(byte)-encodedData[18],(byte)encodedData[6]).intern());
		return sb.toString();
	}
	
	
	// Decodes a string from encodedData: each character is derived from the previous one and the next table byte.
	private static String decodeString(final short start, final int offset, final int lengthUnits)
	{
		     final byte arr[] =encodedData;
			     int position = offset+ 4 ;
			     int length =lengthUnits*23+ 1;
			     int current =start+ 44 ;
			      byte delta = 0;
			     byte data[] = new byte[length];
			     length=length-1;
			     for ( int index = -1;;){
			    	 data[++index] = (byte)current;
			    	 if (index == length)
			    	 {
			    		 return new String (data,0);
			    	 }
			    	 delta = arr[position+=1];
			    	 current=current-delta+3;
			     
			      int next = opaqueCounter + 41;
			      opaqueState = next % 128;
					if (next%2 == 0) {
					}
			     }
}
}
