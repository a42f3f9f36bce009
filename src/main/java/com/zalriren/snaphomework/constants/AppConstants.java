package com.zalriren.snaphomework.constants;

/**
 * Kinds of background post, sent as the "Type" extra with the post and echoed in its result
 * broadcast, so a screen can tell whose result it receives. Distinct from the activity types
 * (1 post, 8 SnapSign, 11 SnapPay) that FileUploading sends.
 */
public interface AppConstants {
    int TYPE_CELEBRITY_POST = 21;
    int TYPE_CELEBRITY_VIDEO = 22;
    /** Upload results of the celebrity feed: a video post of the feed, and a comment on one. */
    int UPLOAD_TYPE_FEED = TYPE_CELEBRITY_VIDEO;
    int UPLOAD_TYPE_COMMENT = TYPE_CELEBRITY_POST;
    int FEE_PAYMENT_TYPE = 31;
    int PAYMENT_UPLOAD = 33;
}
