/*
 * Checks that LoadTranFile.doParser keeps loading when one file in a directory fails to parse. The
 * directory holds one shipped transaction XML and one truncated XML, and the result map gets only
 * the good file, keyed as module/action.
 */
package com.brinovik.core.tran;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadTranFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fileThatFailsToParseIsSkipped() throws Exception {
		// add.xml is copied from the shipped feedback configuration, so the expected key
		// feedback/add follows from its contents.
		Files.copy(Paths.get("src/main/webapp/WEB-INF/config/tran/feedback/add.xml"), folder.getRoot().toPath().resolve("add.xml"));
		Files.write(folder.newFile("broken.xml").toPath(), "<transaction>".getBytes(StandardCharsets.UTF_8));
		Map<String, Transaction> item = new HashMap<String, Transaction>();
		LoadTranFile.doParser(new TranParser(), item, folder.getRoot());
		assertEquals(Collections.singleton("feedback/add"), item.keySet());
	}
}
