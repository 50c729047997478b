/*
 * Schema for a message type whose content lives only in its unknown-field set, so size, hash and
 * equality are all computed from that set. Merging goes to UnknownFieldMerger, and new instances
 * are built from the stored default instance. Writing, byte merging, initialization checks and
 * makeImmutable end by throwing the exception StringUtils.unsupported builds, and mergeFromReader
 * throws ClassCastException.
 */
package unnamed;

public final class ProtoSchema implements SchemaOps {
	public final UnknownFieldHandler messageInfo;
	/**
	 * Template that newInstance uses to produce new messages.
	 */
	public final MessageLite2 defaultInstance;

	public ProtoSchema(UnknownFieldHandler unknownFieldHandler, MessageLite2 messageLite2) {
		RuntimeConfig runtimeConfig = AppConstants.DEFAULT_CONFIG;
		this.messageInfo = unknownFieldHandler;
		this.defaultInstance = messageLite2;
	}

	@Override // unnamed.SchemaOps
	public final void makeImmutable(Object obj) {
		// The unknown fields' mutable flag is cleared before the throw, so that change stays even
		// though the call fails.
		UnknownFieldSet4 unknownFieldSet4 = ((ProtoMessage) obj).unknownFields;
		if (unknownFieldSet4.mutable) {
			unknownFieldSet4.mutable = false;
		}
		RuntimeConfig runtimeConfig = AppConstants.DEFAULT_CONFIG;
		throw StringUtils.unsupported(obj);
	}

	@Override // unnamed.SchemaOps
	public final int getSerializedSize(MessageLite2 messageLite2) {
		int i = 0;
		UnknownFieldSet4 unknownFieldSet4 = ((ProtoMessage) messageLite2).unknownFields;
		int i2 = unknownFieldSet4.memoizedSerializedSize;
		// A stored size of -1 means not yet computed; the computed total is saved so later calls
		// return it directly.
		if (i2 == -1) {
			int i3 = 0;
			while (i < unknownFieldSet4.count) {
				// Shifting the tag right by three drops the wire-type bits and gives the field
				// number: tag 26 yields 3.
				int i4 = unknownFieldSet4.tags[i] >>> 3;
				ByteString2 byteString2 = (ByteString2) unknownFieldSet4.values[i];
				int computeUInt32Size = ProtoOutput.computeUInt32Size(8);
				int computeUInt32Size2 = ProtoOutput.computeUInt32Size(16) + ProtoOutput.computeUInt32Size(i4);
				int computeUInt32Size3 = ProtoOutput.computeUInt32Size(24);
				int size = byteString2.size();
				// Adds, per entry, twice the size of 8, the size of 16 plus that of the field
				// number, and the delimited payload size under 24 from MathUtil.delimitedSize.
				i3 += computeUInt32Size + computeUInt32Size + computeUInt32Size2 + MathUtil.delimitedSize(size, size, computeUInt32Size3);
				i++;
			}
			unknownFieldSet4.memoizedSerializedSize = i3;
			return i3;
		}
		return i2;
	}

	@Override // unnamed.SchemaOps
	public final void writeTo(Object obj, RoleDelegate roleDelegate) {
		throw StringUtils.unsupported(obj);
	}

	@Override // unnamed.SchemaOps
	public final boolean isInitialized(Object obj) {
		throw StringUtils.unsupported(obj);
	}

	@Override // unnamed.SchemaOps
	public final void mergeFromBytes(Object obj, byte[] bArr, int i, int i2, RecordHolder recordHolder) {
		ProtoMessage protoMessage = (ProtoMessage) obj;
		// The shared DEFAULT_INSTANCE is swapped for a fresh set first, so this message never
		// writes into the shared default.
		if (protoMessage.unknownFields == UnknownFieldSet4.DEFAULT_INSTANCE) {
			protoMessage.unknownFields = UnknownFieldSet4.newInstance();
		}
		throw StringUtils.unsupported(obj);
	}

	@Override // unnamed.SchemaOps
	public final int hashCodeOf(ProtoMessage protoMessage) {
		// Hash and equality look only at the unknown fields, the only content this schema handles.
		return protoMessage.unknownFields.hashCode();
	}

	@Override // unnamed.SchemaOps
	public final void mergeFromReader(Object obj, FieldReader fieldReader, ExtensionLookup extensionLookup) {
		UnknownFieldHandler.extensionsOf(obj);
		throw new ClassCastException();
	}

	@Override // unnamed.SchemaOps
	public final boolean equalsOf(ProtoMessage protoMessage, ProtoMessage protoMessage2) {
		return protoMessage.unknownFields.equals(protoMessage2.unknownFields);
	}

	@Override // unnamed.SchemaOps
	public final ProtoMessage newInstance() {
		MessageLite2 messageLite2 = this.defaultInstance;
		// A ProtoMessage default builds its own mutable copy. Otherwise a builder is fetched
		// through invoke(5), and a mutable message from it is made immutable through its class's
		// registered schema before return.
		if (messageLite2 instanceof ProtoMessage) {
			return ((ProtoMessage) messageLite2).newMutableInstance();
		}
		AbstractLiteMessage builder = (AbstractLiteMessage) ((ProtoMessage) messageLite2).invoke(5);
		boolean mutable = builder.message.isMutable();
		ProtoMessage protoMessage = builder.message;
		if (!mutable) {
			return protoMessage;
		}
		SchemaRegistry.instance.schemaFor(protoMessage.getClass()).makeImmutable(protoMessage);
		protoMessage.markImmutable();
		return builder.message;
	}

	@Override // unnamed.SchemaOps
	public final void mergeFrom(Object obj, Object obj2) {
		UnknownFieldMerger.merge(obj, obj2);
	}
}
