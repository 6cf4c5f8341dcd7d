/*
 * Checks an XML document against an XML Schema 1.1 file and reports the outcome. validateXml
 * resets the shared static state, compiles the schema into a namespace-aware SAX parser and
 * installs a handler that records every problem in errors. main runs it, then writes VALID or
 * INVALID and the messages to a file.
 */
package xmlValidate;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XmlParser {

	/**
	 * Replaced on each call, so it holds only the latest run's messages; main reads it after
	 * validateXml returns.
	 */
	private static ArrayList<String> errors;
	private static boolean valid = true;
	public static boolean validateXml(String xml, String xsd) throws ParserConfigurationException, IOException {
		// create a factory to create a SaxParser capable of understanding
		// namespaces
		try {
			errors = new ArrayList<>();
			// Needed because the static flag would otherwise keep false from an earlier failed
			// run.
			valid = true;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Only DTD validation is off; the schema set below still validates the document.
			factory.setValidating(false);
			factory.setNamespaceAware(true);
			// do not resolve external entities from the document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/XML/XMLSchema/v1.1");

			SAXParser parser = null;
			try {
				// xsd is used as a system ID, a URI or file path.
				factory.setSchema(schemaFactory.newSchema(new Source[] { new StreamSource(xsd) }));
				// create parser
				parser = factory.newSAXParser();
			} catch (SAXException se) {
				errors.add("SCHEMA : " + se.getMessage());
				// A schema that cannot be compiled gives false before any parsing, with a single
				// SCHEMA message.
				return false;
			}

			// get the xmlreader and collect every reported problem
			XMLReader reader = parser.getXMLReader();
			reader.setErrorHandler(new ErrorHandler() {
				@Override
				public void warning(SAXParseException e) throws SAXException {
					// Warnings are recorded but do not make the result invalid.
					errors.add("WARNING : line: " + e.getLineNumber() + " message: " + e.getMessage());
				}

				@Override
				public void error(SAXParseException e) throws SAXException {
					errors.add("ERROR : line: " + e.getLineNumber() + " message: " + e.getMessage());
					// The handler does not rethrow, so parsing goes on and later errors are
					// collected too.
					valid = false;
				}

				@Override
				public void fatalError(SAXParseException e) throws SAXException {
					errors.add("FATAL : line: " + e.getLineNumber() + " message: " + e.getMessage());
					valid = false;
				}

			});
			// parse file
			reader.parse(new InputSource(xml));
			return valid;

		} catch (ParserConfigurationException pce) {
			errors.add("ParserConfiguration : " + pce.getMessage());
			return false;
		} catch (IOException io) {
			errors.add("IOException : " + io.getMessage());
			return false;
		} catch (SAXException se) {
			errors.add("SAX : " + se.getMessage());
			return false;
		}
	}

	public static void main(String[] args) throws Exception {
		
		// Arguments are the XML path, XSD path and output file; fewer than three throws.
		boolean isValid = validateXml(args[0], args[1]);
		
		BufferedWriter bw = null;
		FileWriter fw = null;

		fw = new FileWriter(args[2]);
		bw = new BufferedWriter(fw);
		
		if(isValid == false) {
			bw.write("INVALID");
			bw.newLine();
		}
		else {

			bw.write("VALID");
			bw.newLine();
		}
		for(String erro: errors) {
			System.out.println(erro+"\n");
			bw.write(erro);
			bw.newLine();
		}
		bw.close();
		fw.close();
		if (isValid) {
			System.exit(0);
		} else {
			// Exit code 1 marks an invalid document or a failed run.
			System.exit(1);
		}

	}
}
