/*
 * Adapts a remote output handler to the OutputStream API. Each write, flush and close is passed
 * straight to the handler, and a RemoteException from the remote call is rethrown as an
 * IOException whose message includes the original exception's text.
 */
package prirotor.io;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;

public class RemoteOutputStream extends OutputStream {

    /**
     * Every stream operation goes through this handler, and it is set only by the constructor.
     */
    private RemoteOutputHandlerIF out;
    
    public RemoteOutputStream( RemoteOutputHandlerIF out ) {
        super();
        this.out = out;
    }
    
    public void write(int b) throws IOException{
        try{
            out.write(b);
        }
        catch( RemoteException e ){
            // Only the text of the RemoteException is kept, and it is not attached as a cause.
            throw new IOException("ROH: " + e);
        }
    }
    public void write(byte b[]) throws IOException{
        try{
            out.write(b);
        }
        catch( RemoteException e ){
            throw new IOException("ROH: " + e);
        }
    }
    public void write(byte b[], int off, int len) throws IOException{
        try{
            // off and len are forwarded unchanged and are not checked against the array here.
            out.write(b, off, len);
        }
        catch( RemoteException e ){
            throw new IOException("ROH: " + e);        
        }
    }
    public void close() throws IOException{
        try{
            out.close();
        }
        catch( RemoteException e ){
            throw new IOException("ROH: " + e);        
        }
    }
    public void flush() throws IOException{
        try{
            out.flush();
        }
        catch( RemoteException e ){
            throw new IOException("ROH: " + e);        
        }
    }
}
