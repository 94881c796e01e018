/*
 * Tests iceApiClient's message composition, and its open, write and close calls against a
 * ServerSocket on the loopback address, covering both success and failure.
 */
import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class iceApiClientTest
{
  private static ServerSocket agent() throws Exception
  {
    // Port 0 lets the system pick a free port, which the tests read back with getLocalPort;
    // backlog 50 and the loopback address keep it local.
    return new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
  }

  @Test
  public void composesMessageAndServernameStartsAnew()
  {
    // Composing the message needs no connection, so port 0 and no iceApiOpen call are enough.
    iceApiClient client = new iceApiClient("127.0.0.1", 0);
    client.addServername("old");
    client.addAppname("old");
    client.addServername("srv");
    client.addAppname("app");
    client.addMsgtxt("text");
    // The expected match shows that addServername discards the earlier "old" parts rather than
    // appending to them.
    assertTrue(client.msgStr, client.msgStr.matches("JJ~~srv~~app~~text~~\\w{3} \\w{3} .* \\d{4}"));
  }

  @Test
  public void opensWritesAndCloses() throws Exception
  {
    try (ServerSocket agent = agent())
    {
      iceApiClient client = new iceApiClient("127.0.0.1", agent.getLocalPort());
      assertTrue(client.iceApiOpen());
      client.addServername("srv");
      client.addAppname("app");
      client.addMsgtxt("text");
      assertTrue(client.iceApiWrite());
      client.iceApiClose();
      assertNull(client.fRemoteHostSocket);
      assertNull(client.fRemoteOutputStream);
      // Accepting after close works because the connection waits in the backlog; readAllBytes
      // reads until the client closed, so exactly msgStr must have been sent.
      try (Socket received = agent.accept())
      {
        assertEquals(client.msgStr, new String(received.getInputStream().readAllBytes()));
      }
    }
  }

  @Test
  public void openFailsWhenNothingListens() throws Exception
  {
    ServerSocket closed = agent();
    // Closing at once leaves a port with no listener, so the connect is refused.
    closed.close();
    iceApiClient client = new iceApiClient("127.0.0.1", closed.getLocalPort());
    assertFalse(client.iceApiOpen());
    client.iceApiClose();
  }

  @Test
  public void writeFailsWhenSocketIsClosed() throws Exception
  {
    try (ServerSocket agent = agent())
    {
      iceApiClient client = new iceApiClient("127.0.0.1", agent.getLocalPort());
      assertTrue(client.iceApiOpen());
      // The socket is closed behind the client's back, so iceApiWrite must report failure by
      // returning false.
      client.fRemoteHostSocket.close();
      client.addServername("srv");
      assertFalse(client.iceApiWrite());
    }
  }
}
