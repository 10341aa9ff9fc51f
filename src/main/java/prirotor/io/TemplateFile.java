package prirotor.io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to read in a template-file and replace all keywords.
 */
public class TemplateFile {
  
/** parse() returns a string from a file with all keywords replaced. Lines are
 split into whitespace-separated words, and only whole words are matched
 against the keywords.
 
 @param file the filepath to the template file
 @param keys the vector with the words that have to be replaced
 @param vals the vector with the new words*/

 public static String parse( String file, Vector keys, Vector vals ) throws IOException {
   // Every word gets one trailing space, including the last word on a line. The original spacing
   // is lost, and each line ends with "\n".
   String result = "";
   BufferedReader in = new BufferedReader( new FileReader( file ) );
   try{
     String tmp = "";
     while( ( tmp = in.readLine() ) != null ){
       StringTokenizer st = new StringTokenizer( tmp );
       while( st.hasMoreTokens() ){
         String token = st.nextToken();
         // Matching uses equals, so it is exact and case-sensitive. keys and vals are parallel, so
         // vals needs an element at every index found in keys.
         int index = keys.indexOf( token );
         if( index == -1 )
           result += token + " ";
         else
           result += ((String)vals.elementAt(index) + " ");
       }
       result += "\n";
     }
   }
   catch( Throwable e ){
     // Any failure inside the loop surfaces as IOException with only the cause's text. A missing
     // file is thrown earlier, when the reader is created.
     throw new IOException( "Can't read template file, nested Exception is: " + e );
   }
   finally{
     try{
      in.close();
     }
     catch( Throwable e ){
     }
   }
   return result; 
 }
  
}
