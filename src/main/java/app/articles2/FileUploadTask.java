/*
 * Uploads one chat attachment as a hand-built multipart/form-data POST over a raw socket and sets
 * the message's status from the reply. run connects, writes the request line and headers, then the
 * text fields and the file part, and reads the whole reply until the server closes the connection.
 * Content-Length is computed up front by computeTotalLength, so each writer and its length method
 * must produce the same bytes. Failures, cancels and rejected replies all go through markFailed,
 * which sets the message to failure unless it is already sent or delivered.
 */
package app.articles2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.models.AttachmentInfo;
import app.models.ChatMessage;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.messaging.wms.common.exception.WMSCommunicationException;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract.MSGSTATUS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class FileUploadTask extends Thread {
   private String filePath = null;
   private ChatMessage chatMessage = null;
   private AttachmentInfo uploadInfo;
   private String userAgent;
   /**
    * Built from the current time in milliseconds between fixed markers, so two tasks created in
    * the same millisecond share a boundary.
    */
   private String boundary;
   private boolean isLogUpload = false;
   private String contentType;
   private CharBuffer buffer;
   private FileInputStream fileStream = null;
   private Socket socket = null;
   private InputStream socketInput = null;
   private OutputStream socketOutput = null;
   /**
    * Set by markFailed; once true, run skips marking the message sent.
    */
   private boolean cancelled = false;

   public FileUploadTask(String filePath, ChatMessage chatMessage, boolean isLogUpload) {
      this.userAgent = "LiveDesk/1.1(" + UiUtils.getDeviceName().trim() + ";" + UiUtils.getOsVersion().trim() + ")";
      this.boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
      // Holds only the request line and headers, which together must fit in 1024 characters or put
      // throws BufferOverflowException.
      this.buffer = CharBuffer.allocate(1024);
      this.filePath = filePath;
      this.chatMessage = chatMessage;
      this.isLogUpload = isLogUpload;
      this.uploadInfo = chatMessage.getAttachment();
   }

   private void writeHeaders() throws WMSCommunicationException, UnsupportedEncodingException {
      ((Buffer) this.buffer).clear();
      // The request begins with an empty line ahead of the request line.
      this.buffer.put("\r\nPOST /" + ChatLogUtils.getScreenName() + "/upload.ls HTTP/1.1\r\n");
      this.writeHeader("Host", UrlUtil.d());
      this.writeHeader("Connection", "close");
      File file = new File(this.filePath);
      FileNameMap fileNameMap = URLConnection.getFileNameMap();
      // Guessed from the file's extension; the same value goes into the file part's Content-Type
      // line and into its computed length.
      this.contentType = fileNameMap.getContentTypeFor(file.getName());
      // The declared length covers every form field, the file part's framing and closing boundary,
      // plus the file bytes, cut to an int.
      this.writeHeader("Content-Length", String.valueOf((int) ((long) this.computeTotalLength() + file.length())) );
      this.writeHeader("Origin", UrlUtil.e());
      this.writeHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
      this.writeHeader("user-agent", this.userAgent);
      this.buffer.put("\r\n");
      ((Buffer) this.buffer).flip();
      this.writeBytes(this.buffer.toString().getBytes("UTF-8"));
   }

   private void writeFormFields() throws Exception {
      this.writeFormField("sender", this.chatMessage.getSender(), this.socketOutput, this.boundary);
      this.writeFormField("chid", this.chatMessage.getChatId(), this.socketOutput, this.boundary);
      this.writeFormField("mod", "att", this.socketOutput, this.boundary);
      this.writeFormField("msgid", this.chatMessage.getMessageId(), this.socketOutput, this.boundary);
      this.writeFormField("sid", ChatLogUtils.getSessionId(), this.socketOutput, this.boundary);
      if(this.isLogUpload) {
         this.writeFormField("filetype", "applogs", this.socketOutput, this.boundary);
      }

      this.writeFormField("visitorid", ChatLogUtils.getVisitorId(this.chatMessage.getChatId()), this.socketOutput, this.boundary);
      this.writeFormField("dname", this.chatMessage.getDisplayName(), this.socketOutput, this.boundary);
      File file = new File(this.filePath);
      // Opened here and closed in closeQuietly, also when a later write fails.
      this.fileStream = new FileInputStream(file);
      // The file length becomes the maximum for progress steps; spaces in the name become
      // underscores, as in computeTotalLength.
      this.writeFilePart((int) file.length(), this.uploadInfo.getFileName().replace(' ', '_'), this.fileStream, this.socketOutput, this.boundary, this.contentType);
   }

   private void writeHeader(String header, String value) {
      this.buffer.put(header);
      this.buffer.put(": ");
      this.buffer.put(value);
      this.buffer.put("\r\n");
   }

   /**
    * Each stream is nulled after closing so a repeated call skips it; the first exception stops
    * the remaining closes and is only logged.
    */
   private void closeQuietly() {
      try {
         if(this.socketInput != null) {
            this.socketInput.close();
            this.socketInput = null;
         }

         if(this.fileStream != null) {
            this.fileStream.close();
            this.fileStream = null;
         }

         if(this.socketOutput != null) {
            this.socketOutput.close();
            this.socketOutput = null;
         }

         if(this.socket != null) {
            this.socket.close();
         }
      } catch (Exception e) {
         ChatLogUtils.logException(e);
      }
   }

    // Streams the file and reports progress in 20 steps; stops when the upload is no longer registered.
    private void copyFileBody(int maximum, FileInputStream in, OutputStream out) throws Exception
   {
       // Example with 200000 bytes, where one step is 10000: the chunk that brings total to 12288
       // moves steps to 2, the next at 16384 lies within step 2 and reports 2 of 20, and 20480
       // moves steps to 3. Each step is reported at most once; when a chunk is larger than a step,
       // steps advance once per chunk and those steps go unreported.
       byte[] buffer = new byte[4096];
       int count;
       int total = 0;
       int steps = 1;
       boolean isfirsthalf = false;
       while ((count = in.read(buffer)) != -1)
       {
           // Checked before each write, so removing the path from the manager stops the upload
           // with an exception that run turns into a failure.
           if (!FileUploadManager.getInstance().isUploading(this.filePath)) {
               throw new Exception("upload cancelled");
           }
           out.write(buffer, 0, count);
           out.flush();
           total += count;
           if(steps != 1 && total <= (steps * maximum)/20 && !isfirsthalf){
               isfirsthalf = true;
               if (FileUploadManager.getInstance().getListener(this.filePath) != null) {
                   final int currentStep = steps;
                   // Posted to the app handler so the listener runs on that handler's thread; it
                   // is looked up again there because it may have been removed in between.
                   AppContextHolder.getInstance().getHandler().post(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               if(FileUploadManager.getInstance().getListener(FileUploadTask.this.filePath) != null) {
                                   FileUploadManager.getInstance().getListener(FileUploadTask.this.filePath).onProgress(currentStep, 20);
                               }
                           } catch (Exception e) {
                               ChatLogUtils.logException(e);
                               markFailed();
                           }
                       }
                   });
               }
           }else if(total >= (steps * maximum)/20){
               ++steps;
               isfirsthalf = false;
           }
       }

       // This trailer is what computeFilePartLength counts after the file content.
       out.write("\r\n".getBytes());
       out.write(("--" + this.boundary + "--").getBytes());
       out.flush();
   }

   public void run() {
      try {
         this.connect();
         this.writeHeaders();
         this.writeFormFields();
         // Cleared as soon as the body is sent, before the reply is read, so a new upload of the
         // same path may start while this one waits.
         FileUploadManager.getInstance().removeUploading(this.filePath);
         if(FileUploadManager.getInstance().getListener(this.filePath) != null){
            FileUploadManager.getInstance().removeListener(this.filePath);
         }
         StringBuffer response = new StringBuffer();
         int read;
         // Reads byte by byte until the server closes the socket, as the "Connection: close"
         // header requests.
         while((read = this.socketInput.read()) >= 0) {
            response.append((char)read);
         }

            if(response.length() == 0) {
               markFailed();
            }

         // Characters 9 to 11 of a status line such as "HTTP/1.1 200 OK" are the status code; a
         // 200 reply whose body names "fileupload.operation_not_allowed" or "maxfilesize" also
         // counts as a failure.
         if(!response.substring(9, 12).equals("200")) {
            markFailed();
         } else if(response.substring(9, 12).equals("200") && (response.toString().contains("fileupload.operation_not_allowed") || response.toString().contains("maxfilesize"))) {
            markFailed();
         }

         // The stored copy of the message is checked so that a delivered status set elsewhere is
         // not lowered to sent.
         if(!this.cancelled && ChatLogUtils.getMessage(this.chatMessage.getMessageId()).getStatus() != MSGSTATUS.DELIVERED.value()) {
            this.chatMessage.setStatus(MSGSTATUS.SENT.value());
             CursorUtility.INSTANCE.syncMessage(AppContextHolder.getInstance().getContext().getContentResolver(), this.chatMessage);
            Intent i = new Intent("receivelivechat");
            i.putExtra("message", "refreshchat");
            i.putExtra("chid", this.chatMessage.getChatId());
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(i);
         }
      } catch (Exception e) {
         ChatLogUtils.logException(e);
         markFailed();
      } finally {
         // Runs after success and failure alike.
         this.closeQuietly();
      }

   }

   private void connect() throws Exception {
      try {
         String uploadURL = UrlUtil.e() + "/" + ChatLogUtils.getScreenName() + "/upload.ls";
         URI uri = new URI(uploadURL);
         String host = uri.getHost();
         if(uri.getScheme().equalsIgnoreCase("https")) {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null managers and a null random source select the platform's default key material,
            // trust store and randomness.
            sc.init((KeyManager[])null, (TrustManager[])null, (SecureRandom)null);
            SSLSocketFactory factory = sc.getSocketFactory();
            // The https branch always connects to port 443, whatever port the URL names.
            SSLSocket sslSocket = (SSLSocket)factory.createSocket(host, 443);
            sslSocket.startHandshake();
            // A plain SSL socket does not check that the certificate belongs to the host.
            if(!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
               sslSocket.close();
               throw new SSLPeerUnverifiedException("Hostname not verified: " + host);
            }
            this.socket = sslSocket;
         } else {
            // A URL without a port gives -1, so plain connections use 80.
            int port = uri.getPort() <= 0?80:uri.getPort();
            this.socket = new Socket(host, port);
         }

         this.socketInput = this.socket.getInputStream();
         this.socketOutput = this.socket.getOutputStream();
      } catch (Exception e) {
         // Any connection error is rethrown carrying only its message, and run reports it as a
         // failure.
         throw new Exception("Exception : " + e.getMessage());
      }
   }

   /**
    * Must match writeFilePart plus the trailer of copyFileBody byte for byte: the
    * content-disposition line is counted in UTF-8 bytes, the other lines by characters, which
    * equals bytes while the boundary and content type are ASCII. The header lines are summed in
    * another order than they are written, which leaves the total unchanged.
    */
   private int computeFilePartLength(String file, String prefix, String contentType) {
      String startBoundary = "--" + prefix + "\r\n";
      int length = startBoundary.length();
      try {
         String cdPart = "content-disposition:form-data;name=\"file1\";filename=\"" + file + "\"\r\n";
         length += cdPart.getBytes("UTF-8").length;
      } catch (UnsupportedEncodingException e) {
         ChatLogUtils.logException(e);
      }

      String ctPart = "Content-Type:" + contentType + "\r\n";
      length += ctPart.length();
      length += "Content-Transfer-Encoding: binary\r\n".length();
      length += "\r\n".length();
      // line break written after the file content
      length += "\r\n".length();
      String endBoundary = "--" + prefix + "--";
      length += endBoundary.length();
      return length;
   }

   /**
    * Mirrors writeFormField; the value is measured with the same default-charset getBytes call it
    * is written with.
    */
   private int computeFieldLength(String name, String value, String prefix) {
      String startBoundary = "--" + prefix + "\r\n";
      int length = startBoundary.length();
      String cdPart = "content-disposition:form-data; name=\"" + name + "\"\r\n";
      length += cdPart.length();
      length += "Content-Type:text/plain;charset=UTF-8\r\n".length();
      length += "Content-Transfer-Encoding: 8bit\r\n".length();
      length += "\r\n".length();
      length += value.getBytes().length;
      length += "\r\n".length();
      return length;
   }

   /**
    * Sums the fields in another order than writeFormFields sends them; only the total matters for
    * Content-Length. Every value must be non-null, or getBytes throws.
    */
   private int computeTotalLength() {
      int length = this.computeFieldLength("sender", this.chatMessage.getSender(), this.boundary);
      length += this.computeFieldLength("chid", this.chatMessage.getChatId(), this.boundary);
      length += this.computeFieldLength("mod", "att", this.boundary);
      length += this.computeFieldLength("msgid", this.chatMessage.getMessageId(), this.boundary);
      if(this.isLogUpload) {
         length += this.computeFieldLength("filetype", "applogs", this.boundary);
      }

      length += this.computeFieldLength("sid", ChatLogUtils.getSessionId(), this.boundary);
      length += this.computeFieldLength("visitorid", ChatLogUtils.getVisitorId(this.chatMessage.getChatId()), this.boundary);
      length += this.computeFieldLength("dname", this.chatMessage.getDisplayName(), this.boundary);
      length += this.computeFilePartLength(this.uploadInfo.getFileName().replace(' ', '_'), this.boundary, this.contentType);
      return length;
   }

   private void writeFilePart(int maximum, String filename, FileInputStream in, OutputStream out, String boundary, String contentType) throws Exception {
      out.write(("--" + boundary + "\r\n").getBytes());
      String cdPart = "content-disposition:form-data;name=\"file1\";filename=\"" + filename + "\"\r\n";
      out.write(cdPart.getBytes("UTF-8"));
      out.write("Content-Transfer-Encoding: binary\r\n".getBytes());
      out.write(("Content-Type:" + contentType + "\r\n").getBytes());
      out.write("\r\n".getBytes());
      this.copyFileBody(maximum, in, out);
   }

   /**
    * Sets cancelled first so run does not later mark the message sent; the refresh broadcast goes
    * out even when the status is kept.
    */
   private void markFailed() {
      this.cancelled = true;
      if(this.chatMessage.getStatus() != MSGSTATUS.DELIVERED.value() && this.chatMessage.getStatus() != MSGSTATUS.SENT.value()) {
         this.chatMessage.setStatus(MSGSTATUS.FAILURE.value());
          CursorUtility.INSTANCE.syncMessage(AppContextHolder.getInstance().getContext().getContentResolver(), this.chatMessage);
      }

      Intent i = new Intent("receivelivechat");
      i.putExtra("message", "refreshchat");
      i.putExtra("chid", this.chatMessage.getChatId());
      LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(i);
   }

   /**
    * Each part is a boundary line, three header lines, a blank line, the value and a line break,
    * flushed per field.
    */
   private void writeFormField(String name, String value, OutputStream out, String prefix) throws IOException {
      String startBoundary = "--" + prefix + "\r\n";
      out.write(startBoundary.getBytes());
      String cdPart = "content-disposition:form-data; name=\"" + name + "\"\r\n";
      out.write(cdPart.getBytes());
      String ctPart = "Content-Type:text/plain;charset=UTF-8\r\n";
      out.write(ctPart.getBytes());
      String ctePart = "Content-Transfer-Encoding: 8bit\r\n";
      out.write(ctePart.getBytes());
      out.write("\r\n".getBytes());
      out.write(value.getBytes());
      out.write("\r\n".getBytes());
      out.flush();
   }

   /**
    * Write errors surface as WMSCommunicationException with a fixed message in place of the
    * cause's details.
    */
   private void writeBytes(byte[] wbytes) throws WMSCommunicationException {
      try {
         this.socketOutput.write(wbytes);
         this.socketOutput.flush();
      } catch (IOException e) {
         throw new WMSCommunicationException("IOException on write");
      }
   }
}
