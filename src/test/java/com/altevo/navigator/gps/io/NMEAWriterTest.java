package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.nmea.NMEAParser;
import com.altevo.navigator.nmea.NMEAPosition;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NMEAWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Checks the XOR checksum after '$' up to '*' of one sentence. */
    private static void assertChecksum(String sentence) {
        int star = sentence.indexOf('*');
        int sum = 0;
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        assertEquals(String.format("%02x", sum), sentence.substring(star + 1));
    }

    @Test
    public void recordedFixReadsBackThroughTheNmeaParser() throws Exception {
        // 50.5 N, 14.25 E, 72 km/h, bearing 90, 2024-05-01 10:20:30 UTC
        File file = tmp.newFile("track.nmea");
        NMEAWriter writer = new NMEAWriter();
        writer.open(file);
        writer.writePosition(181800000, 51300000, 250, 72, 90, 2024, 5, 1, 10, 20, 30);
        writer.close();

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("$GPGGA,102030,5030.0000,N,01415.0000,E,1,,,250,"));
        assertTrue(lines.get(1).startsWith("$GPRMC,102030,A,5030.0000,N,01415.0000,E,38.87689,90,010524,"));
        assertChecksum(lines.get(0));
        assertChecksum(lines.get(1));

        final List<NMEAPosition> rmc = new ArrayList<>();
        NMEAParser parser = new NMEAParser() {
            @Override
            public void onRMC(NMEAPosition position) {
                rmc.add(position);
            }
        };
        // GGA without the satellite count is not accepted by the replay parser; RMC is.
        assertEquals(false, parser.parseSentence(lines.get(0)));
        assertTrue(parser.parseSentence(lines.get(1)));
        NMEAPosition p = rmc.get(0);
        assertTrue(p.valid);
        assertEquals(181800000, p.latitude);
        assertEquals(51300000, p.longitude);
        assertEquals(72, p.speed);
        assertEquals(90, p.azimuth);
    }

    @Test
    public void recordedSentencesReadBackThroughTheSentenceFieldParser() {
        String gga = NMEAWriter.buildSentences(-181800000, -51300000, 250, 72, 90, 2024, 5, 1, 10, 20, 30).split("\r\n")[0];
        NMEAParserKt.fieldIndex = 1;
        assertTrue(NMEAParserKt.isSentenceType(NMEAParserKt.nextField(gga), "GPGGA"));
        assertEquals("102030", NMEAParserKt.nextField(gga));
        assertEquals(Integer.valueOf(-181800000), NMEAParserKt.parseLatitude(gga));
        assertEquals(Integer.valueOf(-51300000), NMEAParserKt.parseLongitude(gga));
        assertEquals("1", NMEAParserKt.nextField(gga));
        // the recorder leaves the satellite count and HDOP empty
        assertEquals(null, NMEAParserKt.nextField(gga));
        assertEquals(null, NMEAParserKt.nextField(gga));
        assertEquals("250", NMEAParserKt.nextField(gga));
    }

    @Test
    public void longitudeOf180DegreesOrMoreIsRejected() {
        String rmc = "$GPRMC,102030,A,5030.0000,N,18030.0000,E,0,0,010524,,,*00";
        NMEAParserKt.fieldIndex = 1;
        NMEAParserKt.nextField(rmc);
        NMEAParserKt.nextField(rmc);
        NMEAParserKt.nextField(rmc);
        assertEquals(Integer.valueOf(181800000), NMEAParserKt.parseLatitude(rmc));
        assertEquals(null, NMEAParserKt.parseLongitude(rmc));
    }

    @Test
    public void southernAndWesternCoordinatesGetTheirHemisphere() {
        String s = NMEAWriter.buildSentences(-181800000, -51300000, 0, 0, 0, 2024, 1, 2, 3, 4, 5);
        assertTrue(s.contains(",5030.0000,S,01415.0000,W,"));
    }
}
