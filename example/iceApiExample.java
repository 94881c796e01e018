// The library's example: sends one message to the Ice Agent.
// java -cp target/classes example/iceApiExample.java HOST PORT SERVER APP TEXT
public class iceApiExample
{
  public static void main(String[] args)
  {
    iceApiClient client = new iceApiClient(args[0], Integer.parseInt(args[1]));
    if (!client.iceApiOpen())
    {
      System.exit(1);
    }
    client.addServername(args[2]);
    client.addAppname(args[3]);
    client.addMsgtxt(args[4]);
    boolean sent = client.iceApiWrite();
    client.iceApiClose();
    System.out.println(sent ? "Message sent" : "Message not sent");
  }
}
