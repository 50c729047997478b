package unnamed;

/**
 * A ByteString2 whose bytes sit in one array (protobuf's LeafByteString).
 */
public abstract class FlatByteString extends ByteString2 {
}
