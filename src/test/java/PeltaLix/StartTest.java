/*
 * Checks that the plug-in starts from its plugin.yml, writes its three files and answers "peltalix
 * info".
 */
package PeltaLix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@Test
	void enablesFromItsPluginYmlAndWritesItsFiles(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// Each file must exist under plugins/PeltaLix of the temporary folder.
		for (String file : new String[] { "config.yml", "messages.yml", "entities.yml" })
			assertTrue(new File(dir, "plugins/PeltaLix/" + file).isFile(), file);
		assertTrue(s.log.contains("[PeltaLix] Plugin enabled."));

		s.run("peltalix info");
		assertTrue(s.console.messages.contains("\u00a77Plugin: \u00a7fPeltaLix"));
		assertTrue(s.console.messages.stream().anyMatch(m -> m.startsWith("\u00a77Version: \u00a7f1.0")));
	}
}
