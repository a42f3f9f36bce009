/*
 * Renders an image or video attachment inside a chat message row and drives its download, upload
 * and resend actions. The constructor finds and tints the views once, picking operator or visitor
 * colors from the side flag. bind resets visibility and click handlers, then picks a state from
 * the message status and the local file: downloaded (show the file, open or play on tap), not yet
 * downloaded (blurred thumbnail with download or cancel), uploading (progress with cancel) or
 * failed (resend). Download callbacks and the download and cancel taps call bind again, so the row
 * redraws from current state. boundMessage lets a late callback tell whether this holder still
 * shows its message.
 */
package app.chat.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract.MSGSTATUS;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.articles2.ChatUtils;
import app.articles2.FileUploadManager;
import app.articles2.ImageDownloadManager;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.listeners.CardClickListener;
import app.chat.listeners.DownloadListener;
import app.chat.listeners.ProgressListener;
import app.chat.model.AttachmentInfo;
import app.chat.model.ChatMessage;
import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;

/**
 * One holder is rebound to different messages as the list scrolls, so bind must undo anything an
 * earlier bind turned on or attached.
 */
public class ImageMessageHolder extends MessageViewHolder {

	private ImageView actionImage, attachmentImage,attachmentIcon;
	private RelativeLayout actionView;
	public RelativeLayout middleView;
	private View blurOverlay;
	private CircularProgressView progressView;
	private CardView cardView;
	private RelativeLayout imageParent,detailParent;
	/**
	 * Display options passed to ImageLoader whenever a local file is shown in attachmentImage.
	 */
	private DisplayImageOptions imageLoadListener;
	private CardClickListener chatItemListener;
	private TextView commentText,detailText;
	private LinearLayout imageContainer;
	/**
	 * Message from the latest bind. Download callbacks compare it with the message they were
	 * created for, because a recycled holder may now show another row.
	 */
	private ChatMessage boundMessage;

	public ImageMessageHolder(View itemView, boolean side, DisplayImageOptions imageLoadListener, CardClickListener chatItemListener) {
		super(itemView, side);
		this.imageLoadListener = imageLoadListener;
		this.chatItemListener = chatItemListener;
		imageContainer=((LinearLayout) itemView.findViewById(ViewIds.siq_msg_img_view));
		// Caps the outer container at the base class's maximum width while its height follows the
		// content.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageContainer.setLayoutParams(layoutParams);
		cardView = (CardView) itemView.findViewById(ViewIds.siq_bg_card_view);
		imageParent = (RelativeLayout) itemView.findViewById(ViewIds.siq_imageparent);
		attachmentImage = (ImageView) itemView.findViewById(ViewIds.siq_msg_att_img);
		blurOverlay = itemView.findViewById(ViewIds.siq_msg_att_img_blur);
		middleView = (RelativeLayout) itemView.findViewById(ViewIds.siq_msg_att_img_middleview);
		actionView = (RelativeLayout) itemView.findViewById(ViewIds.siq_imgactionview);
		progressView = (CircularProgressView) itemView.findViewById(ViewIds.siq_img_progressbar);
		// Values passed to setProgress by the upload and download listeners are drawn against this
		// maximum of 20.
		progressView.setMaxProgress(20);
		actionImage = (ImageView) itemView.findViewById(ViewIds.siq_imgactionimage);
		// side true takes the operator colors for the card border, action icon and progress ring;
		// false takes the visitor colors.
		if (side) {
			cardView.setCardBackgroundColor(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_bordercolor_operator));
			actionImage.setColorFilter(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_actioniconcolor_operator));
			progressView.setColor(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_actioniconcolor_operator));
		} else {
			cardView.setCardBackgroundColor(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_bordercolor_visitor));
			actionImage.setColorFilter(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_actioniconcolor_visitor));
			progressView.setColor(ThemeUtils.resolveColor(cardView.getContext(),
				ColorRes2.siq_chat_image_actioniconcolor_visitor));
		}

		commentText=((TextView) itemView.findViewById(ViewIds.siq_img_comment));
		commentText.setTypeface(UiUtils.getTextTypeface());
		commentText.setTextColor(ThemeUtils.resolveColor(commentText.getContext(), android.R.attr.textColorPrimary));
		detailParent=((RelativeLayout) itemView.findViewById(ViewIds.siq_attachment_detail_parent));
		// SRC_ATOP recolors only the pixels the badge drawable already paints, so its shape is
		// kept.
		detailParent.getBackground().setColorFilter(ThemeUtils.resolveColor(detailParent.getContext(),
			ColorRes2.siq_chat_attachment_detail_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
		attachmentIcon=((ImageView) itemView.findViewById(ViewIds.siq_attachment_icon));
		attachmentIcon.setColorFilter(Color.WHITE);
		detailText=((TextView) itemView.findViewById(ViewIds.siq_attachment_detail_text));
		detailText.setTypeface(UiUtils.getTextTypeface());
	}

	/**
	 * Builds the styled comment text. Link, quote and bullet colors come from the theme, then the
	 * horizontal-rule pass runs on the literal ten-underscore marker.
	 */
	private SpannableStringBuilder formatText(Context siqContext, String messageText)
	{
		int siq_message_linkColor = ThemeUtils.resolveColor(siqContext,ColorRes2.siq_chat_message_linkcolor);
		int siq_message_quoteColor = ThemeUtils.resolveColor(siqContext,ColorRes2.siq_chat_message_quotecolor);
		int siq_message_bulletColor = ThemeUtils.resolveColor(siqContext,ColorRes2.siq_chat_message_bulletcolor);
		SpannableStringBuilder messageTextBuilder = new SpannableStringBuilder(messageText);
		messageTextBuilder = TextFormatUtils.applyFormatting(siqContext,messageTextBuilder, siq_message_linkColor, siq_message_quoteColor, siq_message_bulletColor,false);
		messageTextBuilder = TextFormatUtils.applyHorizontalRule(messageTextBuilder, "__________");
		return messageTextBuilder;
	}

	/**
	 * Builds the download URL by plain concatenation: size and url go in as they are, and only the
	 * file name is URL-encoded. Example: size 2048 and file "photo 1.jpg" give
	 * "…/download.ls?fsize=2048&url=<url>&fName=photo+1.jpg", then chid and visitorid when known,
	 * then "&isconversation=true". The string is also the key for ImageDownloadManager, so the
	 * same message must always yield the same URL.
	 */
	private String buildDownloadUrl(SalesIQChat chat, AttachmentInfo attachmentInfo)
	{
		String downLoadUrl = UrlUtil.e() + "/" + ChatUtils.getScreenName() + "/download.ls?";
		downLoadUrl += "fsize=" + attachmentInfo.getSize();
		downLoadUrl += "&url=" + attachmentInfo.getUrl();
		// If encoding throws, the exception is logged, fName is left out, and the URL is still
		// returned.
		try {
			downLoadUrl += "&fName=" + URLEncoder.encode(attachmentInfo.getFileName(), "UTF-8");
		} catch (Exception e) {
		    ChatUtils.logException(e);
		}
		// With a null chat, neither id is appended.
		if (chat != null && chat.getChid() != null) {
			downLoadUrl += "&chid=" + chat.getChid();
		}
		if (chat != null && chat.getVisitorid() != null) {
			downLoadUrl += "&visitorid=" + chat.getVisitorid();
		}
		downLoadUrl += "&isconversation=true";
		return downLoadUrl;
	}

	@Override
	public void bind(SalesIQChat chat, final ChatMessage message, boolean side) {
		super.bind(chat, message, side);
		boundMessage = message;
		// Reset every view and click handler a previous bind may have changed, since this holder
		// may have shown another message.
		commentText.setVisibility(View.GONE);
		blurOverlay.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		middleView.setVisibility(View.GONE);
		actionImage.setOnClickListener(null);
		actionImage.setClickable(false);
		// The image area is square-ish at 70 percent of the max width; integer math truncates.
		// Example: a max width of 300 px gives 300*70/100 = 210 px of height.
		int actualWidth= getMaxWidth()*70/100;
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actualWidth);
		imageParent.setLayoutParams(layoutParams);
		final AttachmentInfo attachmentInfo = message.getAttachment();
		// Type 38 gets the video icon and type 3 the image icon; any other type leaves the icon as
		// it was.
		if(message.getMessageType() == 38) {
			attachmentIcon.setImageDrawable(attachmentIcon.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_video));
		}else if (message.getMessageType() == 3) {
			attachmentIcon.setImageDrawable(attachmentIcon.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_image));
		}
		// The badge shows the formatted size here; the downloaded video path later overwrites it
		// with the duration.
		detailText.setText(ChatUtils.formatFileSize(attachmentInfo.getSize() + ""));

		// Delivered or sent messages use the download flow. Sending or failed ones are shown from
		// the local copy in the upload branch below.
		if (message.getStatus() == MSGSTATUS.DELIVERED.value() || message.getStatus() == MSGSTATUS.SENT.value()) {
			if (attachmentInfo.getComment() != null) {
				commentText.setVisibility(View.VISIBLE);
				commentText.setText(formatText(commentText.getContext(),ChatUtils.unescapeHtml(attachmentInfo.getComment())));
			}

			// The local file is named from the attachment name and the server message id.
			// File.length() is 0 for a missing file, so the attachment counts as downloaded only
			// once the file reaches the declared size. A partial file falls to the download
			// branch.
			File destFile = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(), message.getMessageId()));
			if (destFile.length() >= attachmentInfo.getSize()) {
				if (message.getMessageType() == 38) {
					middleView.setVisibility(View.VISIBLE);
					actionImage.setImageResource(DrawableIds.salesiq_vector_play);
					actionImage.setPadding(0, 0, 0, 0);
					// For video, the frame closest to time 0 becomes the preview, and the badge
					// switches to the media duration. A failure reading the duration is only
					// logged.
					MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
					mediaMetadataRetriever.setDataSource(attachmentImage.getContext(), Uri.fromFile(destFile));
					Bitmap bitmap = mediaMetadataRetriever
							.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
					attachmentImage.setImageBitmap(bitmap);
					try {
						detailText.setText(ChatUtils.getMediaDuration(destFile) + "");
					}catch (Exception e){
					    ChatUtils.logException(e);
					}
				}
				// ImageLoader then loads the same local file into the image view with the holder's
				// display options.
				ImageLoader.getInstance().displayImage(ChatUtils.getFileUri(destFile), attachmentImage, imageLoadListener);
				// A tap on the image plays the file for type 38 and opens the image viewer for any
				// other type. It does nothing when no card listener was given.
				imageParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (chatItemListener != null) {
							Rect startBounds = new Rect();
							imageParent.getGlobalVisibleRect(startBounds);
							if(message != null && message.getMessageType()==38) {
								File destFile = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(), message.getMessageId()));
								chatItemListener.playVideo(destFile);
							}else {
								chatItemListener.openImage(message);
							}
						}
					}
				});
				// The action button only does something for type 38, where it plays the same local
				// file.
				actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (chatItemListener != null) {
							if(message != null && message.getMessageType()==38) {
								File destFile = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(), message.getMessageId()));
								chatItemListener.playVideo(destFile);
							}
						}
					}
				});
			} else {
				// Not downloaded yet: dim the preview and show the action button over it.
				blurOverlay.setVisibility(View.VISIBLE); middleView.setVisibility(View.VISIBLE);
				final String downloadUrl = buildDownloadUrl(chat,attachmentInfo);
				// When the attachment carries a Base64 thumbnail, it is decoded and shown as the
				// preview.
				if (attachmentInfo.getThumbnail() != null) {
					byte[] decodedString = Base64.decode(attachmentInfo.getThumbnail(), Base64.DEFAULT);
					Reference<Bitmap> imageBmp = new WeakReference<>(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
					attachmentImage.setImageBitmap(imageBmp.get());
				}
				// A download already running for this URL, perhaps started by an earlier bind,
				// gets the cancel icon and the progress ring. A new listener is attached so that
				// progress reaches this holder after a rebind.
				if (ImageDownloadManager.getInstance().isDownloading(downloadUrl)) {
					actionImage.setImageResource(DrawableIds.salesiq_vector_cancel_light);
					int newPadding = UiUtils.dpToPx(4);
					actionImage.setPadding(newPadding, newPadding, newPadding, newPadding);
					progressView.setVisibility(View.VISIBLE);
					if (!progressView.h()) {
						progressView.setIndeterminate(true);
					}
					// Each callback touches views only while the activity is alive, the holder
					// still has an adapter position and boundMessage is still this message.
					// Otherwise the holder may now show another row.
					ImageDownloadManager.getInstance().putListener(downloadUrl, new DownloadListener() {
						@Override
						public void onProgress(int progress, int total) {
							ChatActivity chatActivity = (ChatActivity) itemView.getContext();
							if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity) && getAdapterPosition() != RecyclerView.NO_POSITION && boundMessage == message) {
								if (progressView.h()) {
									progressView.k();
									progressView.setIndeterminate(false);
								}
								progressView.setProgress(progress);
							}
						}

						@Override
						public void onStarted() {

						}

						@Override
						public void onCompleted() {
							ChatActivity chatActivity = (ChatActivity) itemView.getContext();
							// Completion is reported to the card listener even when this row no
							// longer shows the message.
							chatItemListener.onDownloadCompleted();
							if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity) && getAdapterPosition() != RecyclerView.NO_POSITION && boundMessage == message) {
								// Rebinding re-runs the file-size check, so a complete file now
								// takes the downloaded branch.
								bind(chat, message, side);
							}
						}

						@Override
						public void onFailed() {
							ChatActivity chatActivity = (ChatActivity) itemView.getContext();
							if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity) && getAdapterPosition() != RecyclerView.NO_POSITION && boundMessage == message) {
								// After a failure, the rebind finds no running download and shows
								// the download arrow again.
								bind(chat, message, side);
							}
						}
					});
					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel removes the download for this URL, then the rebind shows the
							// idle download arrow.
							ImageDownloadManager.getInstance().removeDownloading(downloadUrl);
							bind(chat, message, side);
						}
					});
					// Taps on the image are disabled while the download runs.
					imageParent.setOnClickListener(null);
				} else {
					// Idle state: both the arrow and the image start a download under the same
					// file name the size check reads, then rebind. The rebind sees the running
					// download and attaches the progress listener.
					actionImage.setImageResource(DrawableIds.salesiq_download_arrow);
					actionImage.setPadding(0, 0, 0, 0);
					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageDownloadManager.getInstance().download(downloadUrl, ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(), message.getMessageId()), attachmentInfo.getSize(), null);
							actionImage.setImageResource(DrawableIds.salesiq_vector_cancel_light);
							int newPadding = UiUtils.dpToPx(4);
							actionImage.setPadding(newPadding, newPadding, newPadding, newPadding);
							bind(chat, message, side);
						}
					});
					imageParent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageDownloadManager.getInstance().download(downloadUrl, ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(), message.getMessageId()), attachmentInfo.getSize(), null);
							actionImage.setImageResource(DrawableIds.salesiq_vector_cancel_light);
							int newPadding = UiUtils.dpToPx(4);
							actionImage.setPadding(newPadding, newPadding, newPadding, newPadding);
							bind(chat, message, side);
						}
					});
				}
			}
		} else if (message.getStatus() == MSGSTATUS.SENDING.value()
				|| message.getStatus() == MSGSTATUS.FAILURE.value()) {
			// Outgoing attachments are read from the local copy named with the client message id,
			// not the server id.
			File destFile = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachmentInfo.getFileName(),
					message.getClientMessageId()));
			ImageLoader.getInstance().displayImage(ChatUtils.getFileUri(
					destFile), attachmentImage, imageLoadListener);
			blurOverlay.setVisibility(View.GONE);
			middleView.setVisibility(View.VISIBLE);
			imageParent.setOnClickListener(null);
			// Inside this branch the status is SENDING or FAILURE, so the test reduces to status
			// == FAILURE. Failed messages get the resend icon; sending ones get cancel with
			// progress.
			if (message.getStatus() != MSGSTATUS.SENDING.value()
					&& (message.getStatus() == MSGSTATUS.FAILURE.value()
					|| !FileUploadManager.getInstance().isUploading(attachmentInfo.getUrl()))) {
				actionImage.setImageResource(DrawableIds.salesiq_vector_resend);
				int newPadding = UiUtils.dpToPx(4);
				actionImage.setPadding(newPadding, newPadding, newPadding, newPadding);
				progressView.setVisibility(View.GONE);
				actionImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resend happens only when a chat exists and its status is not 4. It marks
						// the message SENDING, saves it through CursorUtility, broadcasts a
						// refreshchat event carrying this chat id, and restarts the upload keyed
						// by the attachment URL.
						if (chat != null && chat.getStatus() != 4) {
							message.setStatus(MSGSTATUS.SENDING.value());
							CursorUtility.INSTANCE.syncMessage(v.getContext().getContentResolver(),message);
							Intent broadCastIntent = new Intent("receivelivechat");
							broadCastIntent.putExtra("message", "refreshchat");
							broadCastIntent.putExtra("chid", message.getChatId());
							LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplicationContext()).sendBroadcast(broadCastIntent);
							FileUploadManager.getInstance().startUpload(
									attachmentInfo.getUrl(),message, false);
						}
					}
				});
			} else {
				actionImage.setImageResource(DrawableIds.salesiq_vector_cancel_light);
				int newPadding = UiUtils.dpToPx(4);
				actionImage.setPadding(newPadding, newPadding, newPadding, newPadding);
				progressView.setVisibility(View.VISIBLE);
				if (!progressView.h()) {
					progressView.setIndeterminate(true);
				}
				// Registers the upload progress listener for this message and URL. Its guard
				// checks only the activity and the adapter position before updating the ring.
				FileUploadManager.getInstance().updateListener(message,
						attachmentInfo.getUrl(), new ProgressListener() {
							@Override
							public void onProgress(int progress, int total) {
								ChatActivity chatActivity = (ChatActivity) itemView.getContext();
								if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity) && getAdapterPosition() != RecyclerView.NO_POSITION) {
									if (progressView.h()) {
										progressView.k();
										progressView.setIndeterminate(false);
									}
									progressView.setProgress(progress);
								}
							}
						});
				actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel drops the upload for this URL and rebinds the row.
						FileUploadManager.getInstance().removeUploading(attachmentInfo.getUrl());
						bind(chat, message, side);
					}
				});
			}
		}
	}
}
