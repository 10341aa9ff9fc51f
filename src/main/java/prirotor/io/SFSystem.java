package prirotor.io;

import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

public class SFSystem {
		
        private static final Runtime runtime = Runtime.getRuntime();
        
        /**
	 * exec(cmd) execute cmd to sytem and return the process' return
	 * value; throws an IOException if an error occurs.
	 * Any output will be printed to stdout/stderr
	 */
        public static int exec(String cmd) throws IOException {

          // Splits on whitespace only; quotes are not honoured, so no single argument can contain
          // a space.
          StringTokenizer st = new StringTokenizer( cmd );
          String[] cmd_array = new String[st.countTokens()];
          for ( int i = 0; i < cmd_array.length; i++ )
            cmd_array[i] = st.nextToken();
          return exec( cmd_array );
        }
/**
 * Fork a new process which will execute cmd in the first element
 * of cmd_array. <B>Do not</B> use pipes directly in that string!
 * They are just parameters passed to cmd. If you want to use
 * pipes use this method like this ( at a UNIX system ) :
 * 
 * <CODE>
 * String[] cmd_array = new String[3];
 * cmd_array[0] = "/bin/sh";
 * cmd_array[1] = "-c";
 * cmd_array[2] = "ps | more";
 * exec( cmd_array );
 * </CODE>
 * 
 * That will allow you to pipe and redirect things at the UNIX
 * sytem. ( /bin/sh -c and the program itself must be included
 * in the command-array )
 * 
 * Any output will be printed on stdout/stderr 
 * @return exit_value of process.
 */
          public static int exec(String[] cmd_array) throws IOException {
            return exec( cmd_array, System.out );
          }

          /**
           * Same as other method, here you can specify a stream where all output
           * of the program will be printed on.
           * @param cmd_array the program and the program parameters
           * @param out_stream the stream - can be null
           */
          public static int exec(String[] cmd_array, PrintStream out_stream) throws IOException {
            Process p = null;

            // start process
            try{
            p = runtime.exec( cmd_array );
            }
            catch( IOException e ){
              // Only the message is carried over.
              throw new IOException( e.getMessage() );
            }
            // got std-streams
            ReaderThread stdout = new ReaderThread( p.getInputStream(), "Stdout", out_stream );
            ReaderThread stderr = new ReaderThread( p.getErrorStream(), "Stderr", out_stream );
            // waite for exit value
            try{
            stdout.start();
            stderr.start();
            int exit_value = p.waitFor();
            // all output is printed before returning
            stdout.join();
            stderr.join();
            return exit_value;
            }
            catch( InterruptedException e ){
              // Interruption surfaces as IOException; the thread's interrupt flag is not restored
              // here.
              throw new IOException( e.getMessage() );
            }
          }
/** 
 * usleep() milliseconds.
 */
        public static void usleep( int mili ){
            try{
              Thread.sleep( mili );
            }
            catch( Exception e ){
              // Restores the interrupt flag so callers can still see it; the sleep ends early.
              if ( e instanceof InterruptedException ) Thread.currentThread().interrupt();
            }
        }
        
/** 
 * sleep() seconds.
 */        
        public static void sleep( int seconds ){
          // seconds*1000 wraps around in int above 2147483 seconds.
          usleep( seconds*1000 );
        }
        
/**
 * @return the currently free memory, and the total mem as
 * a string in megabytes, separated by " / ".
 */
        public static String getMem(){
          // Divides by 1E6, so "M" means millions of bytes rather than 2^20. Free memory is listed
          // first.
          return "" + ((float)runtime.freeMemory()  / 1E6) + " M / " +
                      ((float)runtime.totalMemory() / 1E6) + " M";
        }
        
} // eof
