// Stand-in for the Ice Agent, the outside server iceApiClient writes to; not the real agent.
// java stubs/iceAgent.java PORT accepts clients one after another and prints all each one sent once it closes.
import java.net.ServerSocket;
import java.net.Socket;

public class iceAgent
{
  public static void main(String[] args) throws Exception
  {
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
    while (true)
    {
      try (Socket client = server.accept())
      {
        System.out.println(new String(client.getInputStream().readAllBytes()));
      }
    }
  }
}
