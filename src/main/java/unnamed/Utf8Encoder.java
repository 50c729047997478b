package unnamed;

public abstract class Utf8Encoder
{
	public static final BaseSingleton processor;

	static
	{
		processor = UnsafeUtil.hasUnsafeArrayOperations && UnsafeUtil.hasUnsafeByteBufferOperations && !AndroidPlatform.isAndroidDevice() ? new Utf8Processor((byte) 1) : new Utf8Processor((byte) 0);
	}

	public static int encodedLength(String sequence)
	{
		int length = sequence.length();
		int i;
		// skip the leading ASCII run, each char takes one byte
		for(i = 0; i < length && sequence.charAt(i) < '\u0080'; i++)
		{
		}
		int utf8Length = length;
		while(i < length)
		{
			char ch = sequence.charAt(i);
			if(ch < '\u0800')
			{
				// Adds 1 only for chars above 0x7F: for 0xE9 the difference is negative, so the
				// shifted sign bit gives 1.
				utf8Length += ('\u007f' - ch) >>> 31;
				i++;
			}
			else
			{
				int end = sequence.length();
				for(; i < end; i++)
				{
					char ch2 = sequence.charAt(i);
					if(ch2 < '\u0800')
					{
						utf8Length += ('\u007f' - ch2) >>> 31;
					}
					else
					{
						// Three-byte chars add 2 beyond the one already counted, so a surrogate
						// pair adds 2 twice for 4 bytes.
						utf8Length += 2;
						if('\ud800' <= ch2 && ch2 <= '\udfff')
						{
							// a surrogate must start a valid pair
							if(Character.codePointAt(sequence, i) < 0x10000)
							{
								throw new UnpairedSurrogateException(i, end);
							}
							i++;
						}
					}
				}
				break;
			}
		}
		// a wrapped sum ends up smaller than the char count
		if(utf8Length < length)
		{
			throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
		}
		return utf8Length;
	}
}
