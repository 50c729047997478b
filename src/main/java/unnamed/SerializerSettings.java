package unnamed;

import org.xmlpull.v1.XmlSerializer;

import java.nio.charset.Charset;

/**
 * How objects are written as XML: the charset named in the declaration, the indentation between
 * elements (null for none), whether the declaration is left out, and the serializer to write with
 * (null for the platform's).
 */
public final class SerializerSettings {
    public final Charset charset;
    public final String separator;
    public final boolean omitXmlDeclaration;
    public final XmlSerializer nativeSerializer;

    public SerializerSettings(Charset charset, String separator, boolean omitXmlDeclaration, XmlSerializer nativeSerializer) {
        this.charset = charset;
        this.separator = separator;
        this.omitXmlDeclaration = omitXmlDeclaration;
        this.nativeSerializer = nativeSerializer;
    }
}
