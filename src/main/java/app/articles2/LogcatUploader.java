/*
 * Captures recent logcat output as a list of text chunks and sends it as a chat attachment. The
 * chunks are joined and appended to a log file named from the last sync time. The file is then
 * stored as an outgoing message through the content provider and handed to the message queue for
 * upload.
 */
package app.articles2;

import android.content.ContentResolver;

import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.utils.ImageUtils;

import app.chat.model.AttachmentInfo;
import app.chat.model.ChatMessage;
import app.chat.model.ChatMessage2;
import app.chat.state.ChatRuntime;
import app.drawable.AppContextHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class LogcatUploader {

	public static ArrayList readLogcat() {
		ArrayList logcatData = new ArrayList();
		StringBuilder build = new StringBuilder();
		try {
			// Dumps the last 4000 log lines with timestamps and exits instead of following the
			// log.
			Process process = Runtime.getRuntime().exec("logcat -d -v time -t 4000");
			int myProcId = android.os.Process.myPid();
			String myPid = "";
			if(myProcId > 0) {
				myPid += (Integer.toString(myProcId)+ "):");
			}
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()), 8192);
			String line;
			while ((line = reader.readLine()) != null) {
				build.append(line + "\n");
				// A chunk is cut once it reaches 500 characters, so each chunk holds whole lines
				// and may exceed that size.
				if (build.length() >= 500) {
					logcatData.add(build.toString());
					build = new StringBuilder();
				}
			}
		} catch (Exception e) {
			ChatLogUtils.logException(e);
		}
		// The tail chunk is added even when it is empty or a failure occurred, so the list always
		// has at least one entry.
		logcatData.add(build.toString());
		return logcatData;
	}
	
	public static void upload(String visitorId, ArrayList data) {
		try {
			long time = ChatRuntime.getLastSyncTime();
			StringBuilder build = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				build.append((String) data.get(i));
			}
			if(build.length() > 0) {
				File fileObj = writeLogFile(build, ImageUtils.INSTANCE.getFileName("app_logs.txt", time));
				// Stops when nothing was written, including when writeLogFile failed and left the
				// file empty.
				if (fileObj.length() > 0) {
					ContentResolver contentResolver = AppContextHolder.getInstance()
							.getContext()
							.getContentResolver();
					AttachmentInfo attachmentInfo = new AttachmentInfo("text/plain", null, null, fileObj.length(), "app_logs.txt", fileObj.getAbsolutePath(), time);
					// The message id reuses the sync timestamp as text, the same time that names
					// the file.
					ChatMessage message = new ChatMessage2(visitorId, 4, ChatLogUtils.getSenderId(), time, time, ZohoLDContract.MSGSTATUS.SENDING.value())
							.setSenderName(ChatLogUtils.getSenderName()).setMessageId("" + time).setAttachment(attachmentInfo).build();
					CursorUtility.INSTANCE.syncMessage(contentResolver, message);
					MessageQueue.getInstance().uploadFile(fileObj.getAbsolutePath(), message, true);
				}
			}
		} catch (Exception e) {
			ChatLogUtils.logException(e);
		}
	}

    private static File writeLogFile(StringBuilder data, String filePath) {
		File file = ImageUtils.INSTANCE.getFileFromDisk(filePath);
        try {
			file.createNewFile();
			// Opens the file in append mode, so text from an earlier write to the same path is
			// kept. Errors are logged and the file is still returned.
			BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(data);
            buf.newLine();
            buf.close();
        } catch (Exception e) {
            ChatLogUtils.logException(e);
        }
        return file;
    }
}
