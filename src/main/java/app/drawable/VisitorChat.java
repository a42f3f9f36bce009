/*
 * Mutable record of one visitor chat, filled through setters, two of which turn numeric codes into
 * text labels. toString then renders every field as one quoted string.
 */
package app.drawable;

public class VisitorChat {
    private String chatId;
    private String question;
    private String attenderName;
    private String attenderEmail;
    private String attenderId;
    private boolean isBotAttender;
    private String departmentName;
    private String chatStatus;
    private String feedback;
    private String rating;
    private String lastMessage;
    private long lastMessageTime;
    private String lastMessageSender;
    /**
     * Starts at 0, while unset strings stay null and print as 'null' in toString.
     */
    private int unreadCount = 0;

    public void setAttenderEmail(String attenderEmail) {
        this.attenderEmail = attenderEmail;
    }

    public void setAttenderId(String attenderId) {
        this.attenderId = attenderId;
    }

    public void setAttenderName(String attenderName) {
        this.attenderName = attenderName;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatStatus(int chatStatus) {
        // The code indexes this table directly. For example, 2 gives "CONNECTED", and both 1 and 5
        // give "WAITING". Code 0 stores an empty string, and any code outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        String[] chatStatusValues = {"", "WAITING", "CONNECTED", "MISSED", "CLOSED", "WAITING", "TRIGGERED", "PROACTIVE"};
        this.chatStatus = chatStatusValues[chatStatus];
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIsBotAttender(boolean isBotAttender) {
        this.isBotAttender = isBotAttender;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageSender(String lastMessageSender) {
        this.lastMessageSender = lastMessageSender;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRating(int rating) {
        // Maps 1 to "sad", 2 to "neutral" and 3 to "happy". Any other value, 0 included, stores
        // null.
        this.rating = rating == 1 ? "sad" : rating == 2 ? "neutral" : rating == 3 ? "happy" : null;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String toString() {

        // Every value is wrapped in single quotes, numbers and the boolean too. unreadCount is
        // printed right after chatStatus rather than in declaration order.
        return "VisitorChat { chatid = '" + chatId + "', question = '" + question + "'" + ", attenderName = '" + attenderName + "'" + ", attenderEmail = '" + attenderEmail + "', attenderId = '" + attenderId + "', isBotAttender = '" + isBotAttender + "', departmentName = '" + departmentName + "', chatStatus = '" + chatStatus + "', unreadCount = '" + unreadCount + "', feedback = '" + feedback + "', rating = '" + rating + "', lastMessage = '" + lastMessage + "', lastMessageTime = '" + lastMessageTime + "', lastMessageSender = '" + lastMessageSender + "'}";
    }
}
