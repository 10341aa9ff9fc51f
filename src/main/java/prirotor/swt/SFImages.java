package prirotor.swt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;

/**
 * Support-Klasse für imageFile - Bereitstellung
 */
public class SFImages {
	/**
	 * These names are looked up under DefaultSearchPath first, then under each searchPath entry.
	 */
	private static final String sfBigLogo 	= "sf-big.gif";
	private static final String sfSmallLogo 	= "sf-small.gif";
	private static final String sfBigOnDarkLogo = "sf-big-on-dark-bg.gif";
	private static final String javaLogo 		= "java.gif";
	
	/** String mit den weiteren Pfad-Such-Angaben */
	private static String[] searchPath      = null;
	/** Default Search-Path für imageFile - Zugriff auf die Packet-Information */
	private static final String DefaultSearchPath = "prirotor/icons/";
	
	/** Ablage-Hash für gefundene Images */
	private static Hashtable iconHash = new Hashtable();
	
	/**
	 * Übergibt zusätzliche mögliche Pfad-Bezeichnungen, um weitere imageFile zu finden. 
	 * @param aSearchPath zusätzliche Pfad-Bezeichnungen
	 */
	public static void setSearchPath(String[] aSearchPath) {
		searchPath = aSearchPath;
	}
	
	/**
	 * Übergibt aktuell genutzte Zusatz-Pfad-Bezeichnungen. 
	 * @return String[] suchpfadangaben
	 */
	public static String[] getSearchPath() {
		return searchPath;
	}
		
	/**
	 * Holt das sf-Logo
	 * @return Image sf-Logo ; null, wenn nicht gefunden
	 */
	public static Image getSFLogo() {
		return getImage(sfBigLogo);
	}
	
	/**
	 * Holt das dunkle sf-Logo
	 * @return Image sf-Logo ; null, wenn nicht gefunden
	 */
	public static Image getSFLogoOnDark() {
		return getImage(sfBigOnDarkLogo);
	}
	
	/**
	 * Holt das kleine sf-Logo
	 * @return Image kleines sf-Logo ; null, wenn nicht gefunden
	 */
	public static Image getSmallSFLogo() {
		return getImage(sfSmallLogo);
	}

	/**
	 * Holt das sf-java-Logo
	 * @return Image sf-java-Logo ; null, wenn nicht gefunden
	 */
	public static Image getJavaLogo() {
		return getImage(javaLogo);
	}

	/**
	 * Holt Bilddaten anhand einer übergebenen [Datei]bezeichnung
	 * @return Image Bild der Datei ; null, wenn nicht gefunden
	 */
	public static Image getImage(String imageFile) {
		InputStream stream;
		Image img = (Image)iconHash.get(imageFile);
		if (img != null) return img;
		
		//die interne Bildsuche
        stream =
            ClassLoader.getSystemResourceAsStream(DefaultSearchPath + imageFile);
        if (stream != null) {
        	// A null device makes SWT use the current display.
        	img = new Image(null, stream);
        	try { stream.close(); } catch (IOException e) {}
	        iconHash.put(imageFile, img);
	        return img;
        }
        
        //wenn nichts gefunden, dann die zusätzlichen Suchpfade
		//durchlaufen
		if (searchPath != null) {
			   for (int i = 0; i < searchPath.length; i++) {
				 stream =
					ClassLoader.getSystemResourceAsStream(searchPath[i] + "/" + imageFile);
				 if (stream != null) {
					img = new Image(null, stream);
					try { stream.close(); } catch (IOException e) {}
					iconHash.put(imageFile, img);
					return img;
				 }
			   }
		}
		// Misses are not cached, so each later call searches all paths again.
		return null;
	}

}
