/*
 * Sends one text message over a TCP socket. iceApiOpen connects to the host and port given to the
 * constructor. addServername, addAppname and addMsgtxt then build a "~~"-separated string in
 * msgStr, iceApiWrite sends it, and iceApiClose closes the socket. The add methods go in that
 * order, as only addServername resets msgStr.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Date;

public class iceApiClient
{
  protected int       fPortNum;
  protected String    fHostName;
  protected Socket    fRemoteHostSocket;
  String    msgStr;
  byte []   msgBytes;
  protected DataOutputStream fRemoteOutputStream;

  public iceApiClient(String  HostName, int PortNum)
  {
    fHostName = HostName;
    fPortNum  = PortNum;
    return;
  }

  public void addServername(String ServerName)
  {
    // Starts a new message, so the three add methods give, for example, "JJ~~srv~~app~~hi~~"
    // followed by the current date.
    msgStr  = "JJ";
    msgStr += "~~";
    msgStr += ServerName;
    msgStr += "~~";
    return;
  }

  public void addAppname(String AppName)
  {
    msgStr += AppName;
    msgStr += "~~";
    return;
  }

  public void addMsgtxt(String Msgtxt)
  {
    msgStr += Msgtxt;
    msgStr += "~~";
    Date theDate   = new Date();
    // Date.toString gives local time; no separator follows it, so it ends the message.
    msgStr += theDate.toString();
    return;
  }

  public boolean iceApiOpen()
  {
    boolean result = true;
    try
    {
      fRemoteHostSocket = new Socket(fHostName, fPortNum);

      try
      {
        fRemoteOutputStream =  
          new DataOutputStream(fRemoteHostSocket.getOutputStream());
      }
      catch (IOException e)
      {
        result = false;
        System.err.println("building streams failed: " + e);
        // Closes the socket already opened when its output stream cannot be built.
        iceApiClose();
      }
    }
    catch (IOException e)
    {
       result = false;
       System.err.println("open socket failed: " + e);
    }
    return result;
  }

  public boolean iceApiWrite()
  {
    try
    {
      // getBytes uses the platform default charset.
      msgBytes = msgStr.getBytes();
      fRemoteOutputStream.write(msgBytes);
      fRemoteOutputStream.flush();
	  // Waits two seconds after each write before returning.
	  sleepNow(2000);
    }
    catch (IOException e)
    {
      System.out.println("Writing to Ice Agent FAILED ...");
      return false;
    }
    return true;
  }

  public void sleepNow(int timeout)
  {
    int loopCount = 0;
    // loopCount starts at 0 and stays 0, so the loop does no work; the wait is the sleep below,
    // timeout in milliseconds.
    for (int l=0;l<timeout;l++)
    {
      loopCount = loopCount*5;
      loopCount = loopCount+loopCount+(loopCount*2)+loopCount;
    }
    loopCount = 0;
    try
    {
      Thread.sleep(timeout);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    return;
  }

  public void iceApiClose()
  {
    try
    {
      if (fRemoteHostSocket != null)
      {
        fRemoteHostSocket.close();
      }
      // Both fields are cleared, so a later iceApiOpen builds fresh ones.
      fRemoteOutputStream   = null;
      fRemoteHostSocket     = null;
    }
    catch (IOException e)
    {
      System.err.println("socket close threw: " + e);
    }
    return;
  }
}
