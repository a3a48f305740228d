package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FsPathTest {

    @Test
    void parsesSegmentsAndRefusesRelativeOnes() throws Exception {
        FsPath p = new FsPath("/alice//Docs/a.txt/");
        assertEquals("alice/Docs/a.txt", p.toString());
        assertEquals(3, p.length());
        assertEquals(new FsContainer("a.txt"), p.getLastSegment());
        assertEquals(new FsPath("alice/Docs"), p.getParentPath());
        assertEquals(p, new FsPath(p.getParent(), new FsContainer("a.txt")));
        assertEquals(p, new FsPath(new FsPath("alice"), new FsPath("Docs/a.txt")));
        assertEquals("/alice/Docs/a.txt", p.getPathString());
        assertTrue(new FsPath("alice").covers(p));
        assertFalse(p.covers(new FsPath("alice")));
        assertTrue(new FsPath().isRoot());
        assertThrows(RelativePathException.class, () -> new FsPath("alice/../bob"));
        assertThrows(RelativePathException.class, () -> new FsPath("./x"));
    }
}
