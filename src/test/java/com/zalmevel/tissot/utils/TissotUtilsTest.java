/*
 * Unit tests for the helpers used by the tissot code. They cover ProjectClassMappingContainer's
 * lookup from class name to jar name and project, the string round trip of FeatureUtils, Hessian
 * serialization with its failure cases, and ObjectSizeCalUtils' size in megabytes. The mapping
 * tests call run(null) directly and read the container's static state afterwards.
 */
package com.zalmevel.tissot.utils;

import com.zalmevel.tissot.runner.ProjectClassMappingContainer;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TissotUtilsTest {

    @Test
    void classesMapToTheirJarAndProject() throws Exception {
        // run needs no application arguments; the mapping comes from files on the class path,
        // which test-classes supplies, as the next test shows by leaving it out.
        new ProjectClassMappingContainer().run(null);
        assertTrue(ProjectClassMappingContainer.isInitProjectMapping);
        assertEquals("foo-bar.jar", ProjectClassMappingContainer.getDependencyJarNameForClass("a.B"));
        // Lookups accept a class name with or without the ".class" suffix.
        assertEquals("foo-bar.jar", ProjectClassMappingContainer.getDependencyJarNameForClass("c.D.class"));
        assertEquals("plain.jar", ProjectClassMappingContainer.getDependencyJarNameForClass("e.F"));
        assertEquals("hrm-service", ProjectClassMappingContainer.getProjectNameForClass("a.B.class"));
        assertEquals("hrm-service", ProjectClassMappingContainer.getProjectNameForClass("c.D"));
        // A class that has no entry gives null.
        assertNull(ProjectClassMappingContainer.getProjectNameForClass("x.Y"));
    }

    @Test
    void mappingWithoutFilesStillFinishes() throws Exception {
        List<URL> urls = new ArrayList<>();
        // Rebuilds the class path without any test-classes folder, so the mapping files kept there
        // cannot be found.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.endsWith("test-classes")) {
                urls.add(new File(entry).toURI().toURL());
            }
        }
        // Using the platform loader as parent loads the container and Spring again from these
        // URLs, so its static state is separate from the first test's.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class<?> container = loader.loadClass(ProjectClassMappingContainer.class.getName());
            // Reflection is needed because the class comes from another loader; the
            // ApplicationArguments parameter type must also be loaded from that loader for
            // getMethod to match.
            container.getMethod("run", loader.loadClass("org.springframework.boot.ApplicationArguments"))
                    .invoke(container.getConstructor().newInstance(), (Object) null);
            // Without files, run still marks the mapping as initialized, and lookups give null.
            assertEquals(true, container.getField("isInitProjectMapping").get(null));
            assertNull(container.getMethod("getDependencyJarNameForClass", String.class).invoke(null, "a.B"));
        }
    }

    @Test
    void featuresRoundTripWithSeparatorsInKeysAndValues() {
        // Keys and values hold ':' and ';', yet converting to a string and back must give an equal
        // map.
        Map<String, String> features = Map.of("a:b", "c;d", "plain", "x:y;z");
        assertEquals(features, FeatureUtils.toFeaturesMap(FeatureUtils.toFeatureStr(features)));
        // An empty map gives null, not an empty string.
        assertNull(FeatureUtils.toFeatureStr(Map.of()));
    }

    @Test
    void hessianRoundTripsAnObjectArray() {
        // assertArrayEquals compares elements with equals, so 42 must come back as an Integer and
        // the list must come back holding Long values.
        Object[] args = {"text", 42, new ArrayList<>(List.of(1L, 2L))};
        assertArrayEquals(args, (Object[]) HessianUtils.deserialize(HessianUtils.serialize2String(args)));
        // A null string passed in gives null back.
        assertNull(HessianUtils.deserialize((String) null));
    }

    @Test
    void hessianFailuresAreThrownNotReturned() {
        // Optional is not Serializable; the failure must surface as an IllegalStateException
        // instead of being returned.
        assertThrows(IllegalStateException.class, () -> HessianUtils.serialize(new Object[]{Optional.of(1)}));
        // A two-byte input that is not a complete Hessian stream must throw as well.
        assertThrows(IllegalStateException.class, () -> HessianUtils.deserialize(new byte[]{'C', 0x05}));
    }

    @Test
    void objectSizeIsInMegabytes() {
        // 2 * 1024 * 1024 = 2,097,152 bytes gives 2.0, so the size is bytes divided by 1024 *
        // 1024; any overhead the helper counts must stay under about 1 KB to fall within 0.001.
        assertEquals(2.0, ObjectSizeCalUtils.calObjectSize(new byte[2 * 1024 * 1024]), 0.001);
        // null gives exactly 0.0, because no tolerance is passed.
        assertEquals(0.0, ObjectSizeCalUtils.calObjectSize(null));
    }
}
