package prirotor.help.resources;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/** An abstract class containing common methods for resource file parsing. */
public abstract class Parser {
	/** Parsing type constants for a line by line parsing. */
	public static final int LINE_FOR_LINE = 0;
	/** Parsing type constants for a parsing of the whole file content at once. */
	public static final int HOLE_FILE_AS_SINGLE_STRING = 1;	
	
	
	/** Indicates the default parsing type to use if the parsing is started. */
	protected int parsingType = LINE_FOR_LINE;
	/** Used to read in the resource file to parse. */
	protected BufferedReader reader = null;
	
	
	/** Creates a default parser. */
	public Parser() {

	}
	
	
	/**
	 * Creates a default parser which uses the passed parsing type.
	 * @param parsingType  One of the classes parsing type constants.
	 * @exception IllegalArgumentException  Passed an unknown parsing type.
	 */
	public Parser(final int parsingType) {
		// Runs the same check as setParsingType, so an unknown type fails here with
		// IllegalArgumentException instead of when parsing starts.
		setParsingType(parsingType);
	}
	
	
	/**
	 * Starts parsing the resource file from the passed filename.
	 * @param filename  The name of the resourc file to parse.
	 */
	public void startParsing(final String filename) {
		try {
			// If the file cannot be opened, the error is printed and swallowed and parse() is
			// never called.
			startParsing(new FileReader(filename));
		}catch(final Exception e) {
			System.out.println("Error: " + e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Starts parsing the resource file from the passed URL.
	 * @param url  The URL pointing to a resource file.
	 */
	public void startParsing(final URL url) {
		try {
			startParsing(new InputStreamReader(url.openStream()));
		}catch(final Exception e) {
			System.out.println("Error: " + e);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Starts parsing the resource file from the passed Reader.
	 * @param reader  The Reader to read in the resource file from.
	 */
	public void startParsing(final Reader reader) {
		try {
			String line = null;
			// Wrapped so read() can use readLine(); this reader is closed at the end whether
			// parsing succeeded or not.
			this.reader = new BufferedReader(reader);
			
			line = read();
			switch(parsingType) {
				case(LINE_FOR_LINE): {
					while(line != null) {
						// Send line to parser...
						parse(line);
						// Read the next line...
						line = read();
					}
					break;
				}
				case(HOLE_FILE_AS_SINGLE_STRING): {
					String text = "";
					while(line != null) {
						// readLine() strips line terminators and none are added back, so the lines
						// "a" and "b" reach parse() as "ab".
						text = text + line;
						line = read();
					}
					// Called exactly once, even for an empty input, which arrives as "".
					parse(text);
					break;
				}
				// Reachable only if a subclass assigns parsingType directly, because
				// setParsingType rejects unknown values.
				default: {
					throw new NoSuchFieldException("Parser.parse(): Unknown parsing type \"" + parsingType + "\".");
				}
			}
		}catch(final Exception e) {
			System.out.println("Error: " + e);
			e.printStackTrace();
		}
		try {
			// Close failures are ignored so they cannot hide an error already reported.
			this.reader.close();
		}catch(final Exception e) {}
	}
	
	
	/**
	 * Reads in and returns the next line of text from the resource file.<BR>
	 * <B>Hint:</B>	Works the same as "readLine()" from a BufferedReader.
	 * @return String  The next line which the method has read in.
	 * @throws IOException  Any exception thrown by the used Reader.
	 */
	protected String read() throws IOException {
		return this.reader.readLine();
	}
	
	
	/**
	 * This method is getting passed the next string stored in the resource file
	 * and it will then parse it.
	 * @param text  A resource file string read in.
	 */
	protected abstract void parse(String text);
	
	
	/**
	 * Sets the parsing type to use when parsing a resource file.
	 * @param parsingType  One of the classes parsing type constants.
	 * @exception IllegalArgumentException  Passed an unknown parsing type.
	 */
	public void setParsingType(final int parsingType) {
		if(parsingType != LINE_FOR_LINE && 
		   parsingType != HOLE_FILE_AS_SINGLE_STRING) throw new IllegalArgumentException("Parser.setParsingType(): Unknown parsing type \"" + parsingType + "\" passed.");
		
		this.parsingType = parsingType;
	}
}
