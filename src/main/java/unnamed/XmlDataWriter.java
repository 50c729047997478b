package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;

/**
 * Writes objects as XML: one element named after the object's class, holding one element per
 * public field with the field's value as text.
 */
public final class XmlDataWriter {
    public final Writer out;
    public final XmlSerializer serializer;

    public XmlDataWriter(Writer out, Charset charset, String separator, boolean omitXmlDeclaration,
            XmlSerializer nativeSerializer) throws IOException {
        this.out = out;
        this.serializer = nativeSerializer != null ? nativeSerializer : Xml.newSerializer();
        serializer.setOutput(out);
        if (separator != null) {
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        }
        if (!omitXmlDeclaration) {
            serializer.startDocument(charset.name(), null);
        }
    }

    public void writeValue(Object value) throws IOException {
        String name = value.getClass().getSimpleName();
        serializer.startTag(null, name);
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue;
            try {
                fieldValue = field.get(value);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (fieldValue != null) {
                serializer.startTag(null, field.getName());
                serializer.text(String.valueOf(fieldValue));
                serializer.endTag(null, field.getName());
            }
        }
        serializer.endTag(null, name);
    }

    public void finish() throws IOException {
        serializer.endDocument();
    }
}
