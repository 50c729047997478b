/*
 * Builds token parsers over raw byte input and detects the text encoding first. The static block
 * folds the enabled-by-default features into three bit masks. Each instance keeps a root char
 * symbol table and a root byte symbol table, both seeded from the clock. createReader gets a
 * ReadContext from obtainContext, whose Recycler may be reused per thread, and reads up to four
 * bytes. From a byte order mark or the pattern of zero bytes it infers UTF-8, UTF-16 or UTF-32 and
 * the byte order. It then returns a ByteStreamParser for UTF-8 or a ReaderParser over a decoding
 * Reader, each with a new table derived from the matching root. Checked exceptions escape
 * unwrapped through rethrowUnchecked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class EncodingReaderFactory implements Serializable {
  /**
   * One bit for each value StringUtils.values(4) returns, placed at that value's ordinal; this
   * mask becomes defaultFlags.
   */
  public static final int DEFAULT_FLAGS_A;
  /**
   * OR of the masks of every ParserFeature enabled by default; it becomes defaultMode and is
   * handed to each parser.
   */
  public static final int DEFAULT_FLAGS_B;
  /**
   * OR of the masks of every OutputFeature enabled by default; it becomes currentMode.
   */
  public static final int DEFAULT_FLAGS_C;
  public static final CacheValue DEFAULT_CACHE;
  /**
   * Root tables are transient, so Java serialization skips them; createReader never hands them out
   * but builds a new table from each one's seed and current tableState.
   */
  public final transient CharSymbolTable charBufferPool;
  public final transient ByteSymbolTable byteBufferPool;
  public int currentMode;
  public final int defaultMode;
  public final int defaultFlags;
  public final CacheValue defaultCache;

  static {
    int[] protocols = StringUtils.values(4);
    int mask = 0;
    for (int p : protocols) {
      if (p == 0) {
        // A zero entry aborts class initialization with a NullPointerException, because throw null
        // throws one.
        throw null;
      }
      // An ordinal of 3, for example, sets bit value 8.
      mask |= 1 << StringUtils.ordinal(p);
    }
    DEFAULT_FLAGS_A = mask;
    mask = 0;
    for (ParserFeature c : ParserFeature.values()) {
      if (c.enabledByDefault) {
        mask |= c.mask;
      }
    }
    DEFAULT_FLAGS_B = mask;
    mask = 0;
    for (OutputFeature c : OutputFeature.values()) {
      if (c.enabledByDefault) {
        mask |= c.mask;
      }
    }
    DEFAULT_FLAGS_C = mask;
    DEFAULT_CACHE = FactoryDefaults.DEFAULT_CACHE_VALUE;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
    throw (T) ex;
  }

  public EncodingReaderFactory() {
    long seed = System.currentTimeMillis();
    // The seed adds the low and high halves of the millisecond clock, and because + binds tighter
    // than |, the sum is then forced odd: a sum of 10 becomes 11.
    this.charBufferPool = new CharSymbolTable((int) seed + (int) (seed >>> 32) | 1);
    seed = System.currentTimeMillis();
    this.byteBufferPool = new ByteSymbolTable((int) seed + (int) (seed >>> 32) | 1);
    this.defaultFlags = DEFAULT_FLAGS_A;
    this.defaultMode = DEFAULT_FLAGS_B;
    this.currentMode = DEFAULT_FLAGS_C;
    this.defaultCache = DEFAULT_CACHE;
  }

  public final ReadContext obtainContext(Object rawData, boolean clean) {
    Recycler reusable;
    // When bit 4 of defaultFlags is set, each thread reuses one Recycler held softly in a
    // ThreadLocal; if the GC has cleared it, a fresh one is made and stored.
    if (CommonUtils.isBitSet(4, this.defaultFlags)) {
      ThreadLocal tl = BufferPools.recyclerThreadLocal;
      SoftReference<Recycler> ref = (SoftReference<Recycler>) tl.get();
      Recycler tmp = ref == null ? null : ref.get();
      if (tmp == null) {
        tmp = new Recycler();
        BufferTracker tracker = BufferPools.reusableBufferTracker;
        // With a tracker, the new soft reference is registered on its queue and map, and
        // references already cleared are then drained from the queue and removed from the map.
        if (tracker != null) {
          ReferenceQueue<Recycler> refQueue = (ReferenceQueue<Recycler>) tracker.referenceQueue;
          ref = new SoftReference<Recycler>(tmp, refQueue);
          ConcurrentHashMap<SoftReference<Recycler>, Boolean> trackedRes =
              (ConcurrentHashMap<SoftReference<Recycler>, Boolean>) tracker.trackedRefs;
          trackedRes.put(ref, Boolean.TRUE);
          // drop references whose buffers were already collected
          do {
            SoftReference<Recycler> sr = (SoftReference<Recycler>) refQueue.poll();
            if (sr == null) {
              break;
            }
            trackedRes.remove(sr);
          } while (true);
        } else {
          ref = new SoftReference<Recycler>(tmp);
        }

        tl.set(ref);
      }
      reusable = tmp;
    } else {
      // Without bit 4, every context gets its own new Recycler.
      reusable = new Recycler();
    }

    return new ReadContext(reusable, rawData, clean);
  }

  public final TokenParser createReader(InputStream in) {
    try {
      ReadContext context = obtainContext(in, false);
      // If the context already has a read buffer, control skips to the state error at the end
      // instead of reading.
      if (context.readBuffer == null) {
        byte[] buffer = context.recycler.allocBuffer(0);
        context.readBuffer = buffer;
        int count = 0;
        int inputEnd = 0;
        boolean haveFour;
        // Reads until at least four bytes are buffered or the stream ends; a null stream counts as
        // ended, and haveFour records which happened.
        while (true) {
          if (count >= 4) {
            haveFour = true;
            break;
          }
          int read = in == null ? -1 : in.read(buffer, inputEnd, buffer.length - inputEnd);
          if (read < 1) {
            haveFour = false;
            break;
          }
          inputEnd += read;
          count += read;
        }

        // encoding: 1 UTF-8, 2 UTF-16BE, 3 UTF-16LE, 4 UTF-32BE, 5 UTF-32LE
        int encoding;
        int inputPtr;
        detect: {
          int bytesPerUnit;
          boolean bigEndian;
          if (haveFour) {
            // Packs the first four bytes big-endian, so bytes 00 00 FE FF give 0xFEFF.
            int quad = buffer[0] << 24 | (buffer[1] & 0xff) << 16 | (buffer[2] & 0xff) << 8 | buffer[3] & 0xff;
            // A skip of 2 covers the two-byte UTF-16 marks matched further down.
            inputPtr = 2;
            // Marks in the 3412 and 2143 byte orders are rejected through
            // EncodingErrors.unsupported.
            if (quad == 0xFEFF0000) {
              EncodingErrors.unsupported("3412");
              throw null;
            }
            // FF FE 00 00 marks little-endian UTF-32 and 00 00 FE FF big-endian UTF-32; both skip
            // four bytes.
            if (quad == 0xFFFE0000) {
              inputPtr = 4;
              bytesPerUnit = 4;
              bigEndian = false;
            } else if (quad == 0xFEFF) {
              inputPtr = 4;
              bytesPerUnit = 4;
              bigEndian = true;
            } else if (quad == 0xFFFE) {
              EncodingErrors.unsupported("2143");
              throw null;
            } else {
              int high16 = quad >>> 16;
              if (high16 == 0xFEFF) {
                bytesPerUnit = 2;
                bigEndian = true;
              } else if (high16 == 0xFFFE) {
                bytesPerUnit = 2;
                bigEndian = false;
              } else if (quad >>> 8 == 0xEFBBBF) {
                // UTF-8 byte order mark
                inputPtr = 3;
                bytesPerUnit = 1;
                bigEndian = true;
              } else {
                // With no mark, zero bytes reveal the width: three leading zeros, as in 00 00 00
                // 7B, mean big-endian UTF-32, and three trailing zeros mean little-endian UTF-32.
                if (quad >> 8 == 0) {
                  bigEndian = true;
                  bytesPerUnit = 4;
                } else if ((quad & 0xFFFFFF) != 0) {
                  // A lone non-zero byte in position 1 or 2 fits only the rejected 3412 or 2143
                  // orders.
                  if ((quad & ~0xFF0000) == 0) {
                    EncodingErrors.unsupported("3412");
                    throw null;
                  }
                  if ((quad & ~0xFF00) == 0) {
                    EncodingErrors.unsupported("2143");
                    throw null;
                  }
                  // A zero first byte means UTF-16BE, two non-zero bytes mean UTF-8, and a zero
                  // second byte, as in 7B 00, means UTF-16LE.
                  if ((high16 & 0xFF00) == 0) {
                    bigEndian = true;
                  } else if ((high16 & 0xFF) != 0) {
                    encoding = 1;
                    inputPtr = 0;
                    break detect;
                  } else {
                    bigEndian = false;
                  }
                  bytesPerUnit = 2;
                } else {
                  bigEndian = false;
                  bytesPerUnit = 4;
                }
                inputPtr = 0;
              }
            }
          } else {
            // With fewer than four bytes it reads until two are buffered; under two, including
            // empty input, defaults to UTF-8.
            int available = inputEnd;
            boolean haveTwo;
            while (true) {
              if (available >= 2) {
                haveTwo = true;
                break;
              }
              int read = in == null ? -1 : in.read(buffer, inputEnd, buffer.length - inputEnd);
              if (read < 1) {
                haveTwo = false;
                break;
              }
              inputEnd += read;
              available += read;
            }
            if (!haveTwo) {
              encoding = 1;
              inputPtr = 0;
              break detect;
            }
            // The same two-byte zero test as above, applied to the short input.
            int pair = (buffer[0] & 0xff) << 8 | buffer[1] & 0xff;
            if ((pair & 0xFF00) == 0) {
              bigEndian = true;
            } else if ((pair & 0xFF) != 0) {
              encoding = 1;
              inputPtr = 0;
              break detect;
            } else {
              bigEndian = false;
            }
            bytesPerUnit = 2;
            inputPtr = 0;
          }

          // Maps width and byte order to the encoding codes listed above, so two bytes
          // little-endian give 3.
          if (bytesPerUnit == 1) {
            encoding = 1;
          } else if (bytesPerUnit == 2) {
            encoding = bigEndian ? 2 : 3;
          } else if (bytesPerUnit == 4) {
            encoding = bigEndian ? 4 : 5;
          } else {
            ErrorThrower.throwError("Internal error");
            return null;
          }
        }

        context.encoding = encoding;
        int parserFeatures = this.defaultMode;
        int factoryFeatures = this.defaultFlags;
        // UTF-8 input with bit 2 of the factory flags goes straight to the byte-level parser,
        // which is given buffer, inputPtr and inputEnd, so no decoding Reader is built.
        if (encoding == 1 && CommonUtils.isBitSet(2, factoryFeatures)) {
          ByteSymbolTable tmp = this.byteBufferPool;
          boolean newEnabled = CommonUtils.isBitSet(1, factoryFeatures);
          int len = tmp.seed;
          boolean newTrace = CommonUtils.isBitSet(3, factoryFeatures);
          ByteTableState refs = (ByteTableState) tmp.tableState.get();
          // The new table comes from the root byte table with bits 1 and 3 of the flags, its seed
          // and its current tableState.
          ByteSymbolTable byteBufferPool = new ByteSymbolTable(tmp, newEnabled, len, newTrace, refs);
          return new ByteStreamParser(context, parserFeatures, in, byteBufferPool, buffer, inputPtr, inputEnd);
        }

        int enc = context.encoding;
        int unitBits;
        if (enc == 1) {
          unitBits = 8;
        } else if (enc == 2 || enc == 3) {
          unitBits = 16;
        } else if (enc == 4 || enc == 5) {
          unitBits = 32;
        } else {
          throw null;
        }

        Reader reader;
        if (unitBits == 8 || unitBits == 16) {
          // Buffered bytes past the mark must not be lost, so PrefixedStream is given them and the
          // stream; with nothing left over the raw stream is used, and with no stream the buffer
          // alone is read.
          InputStream source = in == null ? new ByteArrayInputStream(buffer, inputPtr, inputEnd)
              : inputPtr < inputEnd ? new PrefixedStream(context, in, buffer, inputPtr, inputEnd) : in;
          String charsetName;
          switch (enc) {
            case 1:
              charsetName = "UTF-8";
              break;
            case 2:
              charsetName = "UTF-16BE";
              break;
            case 3:
              charsetName = "UTF-16LE";
              break;
            case 4:
              charsetName = "UTF-32BE";
              break;
            case 5:
              charsetName = "UTF-32LE";
              break;
            default:
              throw null;
          }
          reader = new InputStreamReader(source, charsetName);
        } else if (unitBits == 32) {
          boolean bigEndian;
          switch (context.encoding) {
            case 1:
            case 3:
            case 5:
              bigEndian = false;
              break;
            case 2:
            case 4:
              bigEndian = true;
              break;
            default:
              throw null;
          }
          // UTF-32 goes through WideCharReader, which takes its byte order from the encoding code:
          // 2 and 4 are big-endian.
          reader = new WideCharReader(context, in, buffer, inputPtr, inputEnd, bigEndian);
        } else {
          ErrorThrower.throwError("Internal error");
          return null;
        }

        CharSymbolTable tmp = this.charBufferPool;
        int len = tmp.seed;
        CharTableState refs = (CharTableState) tmp.tableState.get();
        // A new table is derived from the root char table with the factory flags, its seed and its
        // current tableState on every call.
        CharSymbolTable charPool = new CharSymbolTable(tmp, factoryFeatures, len, refs);
        return new ReaderParser(context, parserFeatures, reader, charPool);
      }
      // Reached only when the context already had a read buffer.
      ErrorThrower.throwStateError("Trying to call same allocXxx() method second time");
      return null;
    } catch (Throwable ex) {
      // Rethrows whatever was caught, checked IOExceptions included, without wrapping, even though
      // the method declares no throws clause.
      throw rethrowUnchecked(ex);
    }
  }
}
