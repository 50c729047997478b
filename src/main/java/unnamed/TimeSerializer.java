/*
 * Serializes a time value as a structure of three long elements and decodes it back, using one
 * shared descriptor built when the class loads. Decoding records which elements were present in a
 * bitmask passed to TimeValue, and encoding omits the second and third elements when they equal
 * what the first implies.
 */
package unnamed;

/**
 * Serializer for the com.google.firebase.sessions.Time type.
 */
public final class TimeSerializer implements ChildSource {

	public static final TimeSerializer INSTANCE;
	private static final TypeDescriptor descriptor;

	static {
		INSTANCE = new TimeSerializer();
		SerialDescriptorImpl serialDescriptorImpl = new SerialDescriptorImpl("com.google.firebase.sessions.Time", INSTANCE, 3);
		// Only the first element is added with false, matching serialize, which always writes it
		// but may skip the other two.
		serialDescriptorImpl.addElement("", false);
		serialDescriptorImpl.addElement("", true);
		serialDescriptorImpl.addElement("seconds", true);
		descriptor = serialDescriptorImpl;
	}


	@Override
	public final KSerializer[] getChildren() {
		LongSerializer longSerializer = LongSerializer.INSTANCE;
		return new KSerializer[]{longSerializer, longSerializer, longSerializer};
	}


	@Override
	public final TypeDescriptor getDescriptor() {
		return descriptor;
	}


	@Override
	public final Object deserialize(TabInfo decoder) {
		long milliseconds = 0, microseconds = 0, seconds = 0;
		int flags = 0;
		TypeDescriptor descriptor2 = descriptor;
		TabInfo cd = decoder.beginStructure(descriptor2);
		boolean coding = true;
		while (coding) {
			int ib = cd.decodeElementIndex(descriptor2);
			switch (ib) {
				case 0:
					milliseconds = cd.decodeLongElement(descriptor2, 0);
					// Bits 1, 2 and 4 mark elements 0, 1 and 2 as read; -1 ends the loop and any
					// other index throws.
					flags |= 1;
					continue;
				case 1:
					microseconds = cd.decodeLongElement(descriptor2, 1);
					flags |= 2;
					continue;
				case 2:
					seconds = cd.decodeLongElement(descriptor2, 2);
					flags |= 4;
					continue;
				case -1:
					coding = false;
					continue;
				default:
					throw new DuplicateNameException(ib);
			}

		}
		cd.endStructure(descriptor2);
		return new TimeValue(flags, milliseconds, microseconds, seconds);
	}


	@Override
	public final void serialize(StructureEncoder encoder, Object value) {
		TimeValue time = (TimeValue) value;

		TypeDescriptor descriptor2 = descriptor;
		StructureEncoder cd = encoder.beginStructure(descriptor2);
		long milliseconds = time.milliseconds;
		long seconds = time.seconds;
		long microseconds = time.microseconds;
		cd.encodeLongElement(descriptor2, 0, milliseconds);
		// Element 1 is skipped when it equals element 0 times 1000, and element 2 when it equals
		// element 0 divided by 1000 with integer division, unless the encoder asks for defaults;
		// for example, 2500, 2500000 and 2 write only 2500.
		if(cd.shouldEncodeElementDefault(descriptor2) || microseconds != (milliseconds * 1000L)) {
			cd.encodeLongElement(descriptor2, 1, microseconds);
		}
		if(cd.shouldEncodeElementDefault(descriptor2) || seconds != milliseconds / 1000L) {
			cd.encodeLongElement(descriptor2, 2, seconds);
		}
		cd.endStructure(descriptor2);
	}

}
