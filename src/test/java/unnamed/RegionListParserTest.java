package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The regions list (regions.dcf): nested regions inherit path and category, only regions with a file are listed. */
@RunWith(RobolectricTestRunner.class)
public class RegionListParserTest {

    @Test
    public void nestedRegionsTakeTheirParentsPathAndIdsAndSoundsTheirType() throws Exception {
        String dcf = "<dcf><regions>"
                + "<region><stringId>europe_ta</stringId><name>Europe</name>"
                + "<region><stringId>central</stringId><name>Central</name><obsolete_subregions>cz_old, sk_old</obsolete_subregions>"
                + "<region><stringId>czech_republic</stringId><name>Czechia</name><regionType>0</regionType>"
                + "<version>3</version><dataPath>czech_republic.mca</dataPath></region>"
                + "</region></region>"
                + "<region><stringId>sound_en</stringId><name>English</name><regionType>4</regionType><dataPath>sound_en.mca</dataPath></region>"
                + "</regions></dcf>";
        RegionListLoader.regionTree = new RegionTree();
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(new RegionListParser(true, true, "/data", false));
        reader.parse(new InputSource(new StringReader(dcf)));

        assertEquals(2, RegionListLoader.regionTree.regions.size());
        RouteState cz = (RouteState) RegionListLoader.regionTree.regions.get(0);
        assertEquals("Europe/Central", cz.path);
        assertEquals("europe_ta/central", cz.category);
        assertEquals(2, cz.regionType);
        assertEquals(3, cz.availableVersion);
        assertEquals("czech_republic.mca", cz.fileName);
        assertEquals(6, ((RouteState) RegionListLoader.regionTree.regions.get(1)).regionType);
        assertEquals(Arrays.asList("/data/cz_old.mca", "/data/sk_old.mca"), RegionListLoader.regionTree.obsoleteFiles);
    }
}
