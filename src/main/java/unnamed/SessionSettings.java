/*
 * Message class with an int kind, a string label, a boolean flag and an item list, plus a bitmask
 * in zzb recording which optional fields are present. A shared default instance is built and
 * registered when the class loads, and dynamicMethod answers the runtime's numbered requests for
 * an instance, a builder, the schema or the parser.
 */
package unnamed;

public final class SessionSettings extends AbstractMessage {

	private static final SessionSettings DEFAULT_INSTANCE;
	private static volatile MessageParser PARSER = null;

	static {
		SessionSettings sessionSettings = new SessionSettings();
		DEFAULT_INSTANCE = sessionSettings;
		AbstractMessage.registerDefaultInstance(SessionSettings.class, sessionSettings);
	}

	// the message schema looks these fields up by name
	private int zzb;
	private int zze;
	private boolean zzg;
	private String zzf = "";
	private ProtoList zzh = ObjectArrayList.EMPTY_LIST;


	public static SessionSettings getDefaultInstance() {
		return SessionSettings.DEFAULT_INSTANCE;
	}


	@Override
	public final Object dynamicMethod(int methodToInvoke) {
		// Requests are numbered from 1, so 4 returns a new empty message and 7 the shared parser;
		// numbers without a case, such as 2, end in a NullPointerException from throw null.
		switch (methodToInvoke - 1) {
			case 0: {
				return (byte)1;
			}
			case 2: {
				Object[] objArray1 = {"", "", KindVerifier.INSTANCE, "", "", ""};
				return new RawMessageInfo(SessionSettings.DEFAULT_INSTANCE, "", objArray1);
			}
			case 3: {
				return new SessionSettings();
			}
			case 4: {
				return new GenericBuilder(SessionSettings.DEFAULT_INSTANCE);
			}
			case 5: {
				return SessionSettings.DEFAULT_INSTANCE;
			}
			case 6: {
				MessageParser parser = SessionSettings.PARSER;
				// Double-checked locking on the class; PARSER is volatile, so the parser is
				// created once and every thread sees it.
				if (parser == null) {
					Class<SessionSettings> cls = SessionSettings.class;
					synchronized (cls) {
						parser = SessionSettings.PARSER;
						if (parser == null) {
							parser = new DefaultInstanceParser(SessionSettings.DEFAULT_INSTANCE);
							SessionSettings.PARSER = parser;
						}
					}
				}
				return parser;
			}
			default:
				throw null;
		}
	}


	public final boolean hasKind() {
		if ((this.zzb & 1) != 0) return true;
		return false;
	}


	public final boolean hasLabel() {
		if ((this.zzb & 2) != 0) return true;
		return false;
	}


	public final String getLabel() {
		return this.zzf;
	}


	public final boolean hasFlag() {
		if ((this.zzb & 4) != 0) return true;
		return false;
	}


	public final boolean getFlag() {
		return this.zzg;
	}


	public final ProtoList getItemsList() {
		return this.zzh;
	}


	public final int getItemsCount() {
		return this.zzh.size();
	}


	public final int getKindValue() {
		int ordinal;
		switch (this.zze) {
			case 0 -> ordinal = 1;
			case 1 -> ordinal = 2;
			case 2 -> ordinal = 3;
			case 3 -> ordinal = 4;
			case 4 -> ordinal = 5;
			case 5 -> ordinal = 6;
			case 6 -> ordinal = 7;
			default -> ordinal = 0;
		}
		// Both kind 0 and any unknown kind give 1, so the result is always 1 to 7; for example,
		// kind 3 gives 4.
		if(ordinal == 0) return 1;
		return ordinal;
	}

}
