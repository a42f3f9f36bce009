// Stand-in for the live-chat SDK's trigger event that its listener receives (salesiq.ChatTrigger).
package salesiq;

public class ChatTrigger {
}
