/*
 * Checks that starting the app with an empty script walks the boot through steps 2 to 12. It also
 * checks that the boot fills the item, definition, artefact and image registries from shipped data
 * and writes settings holding today's start date and the version code. A second test checks XML
 * child lookup by name and by slash path. Each test gets its own temporary folder, passed to
 * TestGame.start.
 */
package com.valberen.treasureminer;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BootTest {
    @TempDir
    Path folder;

    @Test
    void bootRunsToStep12FillsRegistriesAndWritesSettings() {
        MinerApp app = TestGame.start(folder, "");
        List<Integer> steps = new ArrayList<>();
        // The lambda records the current step on every poll before testing the stage, since
        // List.add always returns true. distinct() below collapses the repeats, so the steps are
        // compared once each and in order.
        TestGame.until(() -> steps.add(Globals.app.step) && app.stage != 0);
        assertEquals(IntStream.rangeClosed(2, 12).boxed().toList(), steps.stream().distinct().toList());
        assertEquals(5, Item.registry.get("coal").value);
        assertEquals(9, Item.registry.get("diamond").language);
        assertEquals(11, ItemDefinition.registry.get("itemmoney").type);
        assertEquals(1000, ItemDefinition.registry.get("itemmoney").value);
        assertTrue(List.of(ArtefactLoader.records).stream().anyMatch(r -> r.name.equals("vase") && r.text.equals("artvase") && r.count == 13));
        ImageDrawer part = ImageDrawer.registry.getValue("pdust");
        assertTrue(part.isPart);
        assertNotNull(part.picture);
        ImageDrawer effect = ImageDrawer.registry.getValue("dust");
        // assertSame demands the very object registered as pdust, not an equal one.
        assertSame(part, effect.part);
        assertEquals(0.04f, effect.scale[7]);
        assertTrue(effect.repeat);
        Prefs written = new Prefs();
        // Parsing the stored text into a fresh Prefs shows the values reached storage, not only
        // memory.
        written.load(WorldParser.parse(FileUtil.readText()));
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear(), written.getInt("appstartyear", 0));
        assertEquals(today.getMonthValue(), written.getInt("appstartmonth", 0));
        assertEquals(today.getDayOfMonth(), written.getInt("appstartday", 0));
        assertTrue(Game.versionCode > 0);
        assertEquals(Game.versionCode, written.getInt("versioncode", 0));
        for (String name : new String[] {"rawcoal", "artvase", "itemmoney"}) {
            assertTrue(written.ints.containsKey(name), name);
        }
    }

    @Test
    void xmlLookups() {
        XmlElement root = WorldParser.parse("<r><a><b x=\"1\" e=\"\"/><b/></a><a><b/></a><c/></r>");
        // A lookup that matches nothing yields null rather than an empty list, both for a direct
        // name and for a path step.
        assertNull(root.getChildren("none"));
        assertEquals(2, root.getChildren("a").size());
        // a/b gathers b children across both a elements: two from the first and one from the
        // second.
        assertEquals(3, root.getChildrenAtPath("a/b").size());
        assertNull(root.getChildrenAtPath("a/none"));
        XmlElement b = root.getChildrenAtPath("a/b").get(0);
        assertEquals("1", b.getAttribute("x", "d"));
        assertEquals("d", b.getAttribute("missing", "d"));
        // An attribute that is present but empty returns the empty string, not the default.
        assertEquals("", b.getAttribute("e", "d"));
        // An unclosed element makes parse return null instead of a partial tree.
        assertNull(WorldParser.parse("<r><a></r>"));
    }
}
