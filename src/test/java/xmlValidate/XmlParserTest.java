/*
 * Checks XmlParser two ways: main runs in a child JVM with a document, books.xsd and a report
 * path, and its exit code and report lines are compared; validateXml is also called directly.
 */
package xmlValidate;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class XmlParserTest {

	private static final String DIR = "src/test/resources/";

	// runs main in a child JVM, since it ends in System.exit
	private List<String> report(String xml, int exit) throws Exception {
		File report = new File("target", xml + ".txt");
		// Reusing this JVM's java binary and class path lets the child load the same compiled
		// classes; inheritIO sends its output to the test console.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"xmlValidate.XmlParser", DIR + xml, DIR + "books.xsd", report.getPath()).inheritIO().start();
		// waitFor blocks until the child exits, so the report is complete before it is read.
		assertEquals(exit, p.waitFor());
		return Files.readAllLines(report.toPath());
	}

	@Test
	public void commandLineWritesReportAndExitCode() throws Exception {
		assertEquals(List.of("VALID"), report("good.xml", 0));
		List<String> broken = report("broken.xml", 1);
		assertEquals("INVALID", broken.get(0));
		assertTrue(broken.get(1).startsWith("FATAL : line: 2"));
		List<String> bad = report("bad.xml", 1);
		assertEquals("INVALID", bad.get(0));
		assertTrue(bad.get(1).startsWith("ERROR : line: 1 message: cvc-assertion"));
	}

	@Test
	public void validateXmlAnswersEachCall() throws Exception {
		assertFalse(XmlParser.validateXml(DIR + "broken.xml", DIR + "books.xsd"));
		assertTrue(XmlParser.validateXml(DIR + "good.xml", DIR + "books.xsd"));
		// A missing schema file is expected to give false, not an exception.
		assertFalse(XmlParser.validateXml(DIR + "good.xml", DIR + "missing.xsd"));
	}
}
