/*
 * Renders one page of invitation options for a single class and sends each tap to a sharing
 * channel. newInstance packs the page index, a list of card colours and the full grade list into
 * the fragment arguments. onCreateView reads them back, tints the card, registers this fragment as
 * click listener on six option rows and scales their labels. onClick uses items.get(position) for
 * the pin and names to open the class code screen, email, phonebook contacts, WhatsApp, SMS or a
 * share link. Every channel except the class code screen first checks account status 117 and shows
 * the upgrade dialog instead.
 */
package com.zalriren.snaphomework.invite;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.share.ContactList;
import com.zalriren.snaphomework.share.ShareByEmail;
import com.zalriren.snaphomework.share.SharePinActvity;

import java.util.ArrayList;

public class InviteFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys; onCreateView reads the last two through the literals "color" and "grade", so
     * those literals must stay equal to these values.
     */
    private static final String POSITON = "position";
    private static final String Colors = "color";
    private static final String Grades = "grade";
    /**
     * Index of this page; it selects both the grade in items and the card colour, and is filled
     * from arguments in onCreateView before any click listener exists.
     */
    int position = 0;
    private ArrayList<String> colorlist;
    /**
     * Grades shared by all pages; each page reads only the entry at position for pin, grade_name
     * and school_name.
     */
    private ArrayList<Grade> items;
    private Sizes size;
    private int colorposition = 0;
    /**
     * Obtained from UserInfo.getInstance in onCreateView; supplies account status, role, user and
     * school names to every click branch.
     */
    private UserInfo userInfo;


    /**
     * State goes into arguments rather than fields so the framework can recreate the fragment with
     * the same position, colours and grades; putParcelableArrayList requires Grade to be
     * Parcelable.
     */
    public static Fragment newInstance(InvitationOptionActvity context, ArrayList<String> colors, ArrayList<Grade> item, int pos) {
        InviteFragment f = new InviteFragment();

        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putStringArrayList(Colors, colors);
        b.putParcelableArrayList(Grades, item);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each case reads items.get(position), so position must be a valid index into items.
        switch (v.getId()) {
            case R.id.classroom:
                // Opens the class code screen with the pin and grade name as extras; this is the
                // only case without the account-status gate.
                startActivity(new Intent(getActivity(), SharePinActvity.class).putExtra("gradepin", items.get(position).pin)
                        .putExtra("gradename", items.get(position).grade_name));
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.email:

                // Status 117 blocks the email invite: the host activity, which must be an
                // InvitationOptionActvity for the cast, supplies messages whose first entry fills
                // the upgrade dialog, and the method returns before anything is shared.
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((InvitationOptionActvity) getActivity()).getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                    return;
                }
                // Only the email path checks connectivity itself; without a network it shows the
                // internet message instead of sending.
                if (Connectivity.isNetworkAvailable(getActivity())) {
                    ShareByEmail.sendPINbyTeacher(getActivity(), items.get(position).pin, items.get(position).grade_name, userInfo.getUserName(), userInfo.getSchoolName(), userInfo.getRoleID());
                } else {
                    new ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false);
                }
                break;
            case R.id.phonebook:
                // Same gate for the phonebook, but written with else instead of return, so the
                // transition below runs after either outcome.
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((InvitationOptionActvity) getActivity()).getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                } else {
                    startActivity(new Intent(getActivity(), ContactList.class).putExtra("position", position).putExtra("grade", items.get(position)));
                }
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.whatsapp:
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((InvitationOptionActvity) getActivity()).getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                    return;
                }
                // setPackage restricts the send to that one app, so no chooser appears; if the app
                // is absent startActivity throws ActivityNotFoundException, caught below.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                // Role 3 gets "send class updates" and "Join my"; every other role gets receiving
                // wording and "Join". For grade "Class 5" with pin 1234, role 3 produces "Join my
                // Class 5 using the exclusive Class Code: 1234." followed by the download line.
                if (userInfo.getRoleID() == 3) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using SnapHomework mobile app to send class updates." +
                            " Join my " + items.get(position).grade_name + " using the exclusive Class Code: " + items.get(position).pin + ". Download SnapHomework from https://www.classapp.example/download/");
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "I am using SnapHomework mobile app to receive class updates." +
                            " Join " + items.get(position).grade_name + " using the exclusive Class Code: " + items.get(position).pin + ". Download SnapHomework from https://www.classapp.example/download/");
                }
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    new ShowDialog(getActivity()).disPlayDialog("WhatsApp have not been installed.", false, false);
                }
                break;
            case R.id.textsms:

                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((InvitationOptionActvity) getActivity()).getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                    return;
                }
                // SMS uses ACTION_VIEW on an empty sms: URI with the text in the sms_body extra;
                // this path checks resolveActivity before starting a chooser instead of catching
                // an exception.
                Intent sendIntent1 = new Intent();
                sendIntent1.setAction(Intent.ACTION_VIEW);
                if (userInfo.getRoleID() == 3) {
                    sendIntent1.putExtra("sms_body", "I am using SnapHomework mobile app to send class updates." +
                            " Join my " + items.get(position).grade_name + " using the exclusive Class Code: " + items.get(position).pin + ". Download SnapHomework from https://www.classapp.example");
                } else {
                    sendIntent1.putExtra("sms_body", "I am using SnapHomework mobile app to recieve class updates." +
                            " Join " + items.get(position).grade_name + " using the exclusive Class Code: " + items.get(position).pin + ". Download SnapHomework from https://www.classapp.example");
                }
                sendIntent1.setData(Uri.parse("sms:"));
                if (sendIntent1.resolveActivity(getActivity().getPackageManager()) != null)
                    startActivity(Intent.createChooser(sendIntent1, getString(R.string.open_with)));
                else
                    new ShowDialog(getActivity()).disPlayDialog("No Application found.", false, false);

                break;
            case R.id.shareLink:
                String singleURL;
                // Role 3 takes the school name from the user profile, other roles from the grade
                // record; each text value goes through Uri.encode while the pin is appended as is.
                if (userInfo.getRoleID() == 3) {
                    singleURL = ServerConfig.Companion.getBASE_URL() + "user/share_link?pin=" + items.get(position).pin
                            + "&school_name=" + Uri.encode(userInfo.getSchoolName()) + "&grade_name="
                            + Uri.encode(items.get(position).grade_name) + "&teacher_name=" + Uri.encode(userInfo.getUserName());
                } else {
                    singleURL = ServerConfig.Companion.getBASE_URL() + "user/share_link?pin=" + items.get(position).pin
                            + "&school_name=" + Uri.encode(items.get(position).school_name) + "&grade_name="
                            + Uri.encode(items.get(position).grade_name) + "&teacher_name=" + Uri.encode(userInfo.getUserName());
                }
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> commonMessages = ((InvitationOptionActvity) getActivity()).getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(getActivity()).upgradeNow(commonMessages.get(0).title, commonMessages.get(0).description, false, false, true);
                    return;
                }
                // This strips any remaining spaces from the URL. Values are already encoded, so
                // "Green Valley" is sent as "Green%20Valley".
                singleURL = singleURL.replaceAll(" ", "");
                // Sends the finished URL as plain text to whichever app the user picks in the
                // send_to chooser.
                Intent sendIntent2 = new Intent();
                sendIntent2.setAction(Intent.ACTION_SEND);
                sendIntent2.putExtra(Intent.EXTRA_TEXT, singleURL);
                sendIntent2.setType("text/plain");
                try {
                    startActivity(Intent.createChooser(sendIntent2, getResources().getText(R.string.send_to)));
                } catch (ActivityNotFoundException e) {
                    new ShowDialog(getActivity()).disPlayDialog("App have not been installed.", false, false);
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no parent container nothing is inflated and the fields stay unset.
        if (container == null) {
            return null;
        }

        userInfo = UserInfo.getInstance(getActivity());
        // Label sizes are derived from the device display metrics through getFontSize(50) and
        // applied to all six labels below.
        size = new Sizes(getActivity().getResources().getDisplayMetrics());
        position = getArguments().getInt(POSITON);
        colorlist = getArguments().getStringArrayList("color");
        items = getArguments().getParcelableArrayList("grade");
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View onView = inflater.inflate(R.layout.viewpager_item_invite, container, false);
        CardView card = onView.findViewById(R.id.card);

        // Position equal to colorlist.size() wraps to the first colour; otherwise the colour at
        // position is used. With four colours, page 4 gets colour 0 and page 2 gets colour 2.
        colorposition = position;
        if (colorposition == colorlist.size()) {
            colorposition = 0;
            card.setCardBackgroundColor(Color.parseColor(colorlist.get(0)));
        } else {
            card.setCardBackgroundColor(Color.parseColor(colorlist.get(colorposition)));
            colorposition++;
        }


        ((LinearLayout) onView.findViewById(R.id.classroom)).setOnClickListener(this);
        ((LinearLayout) onView.findViewById(R.id.email)).setOnClickListener(this);
        ((LinearLayout) onView.findViewById(R.id.textsms)).setOnClickListener(this);
        ((LinearLayout) onView.findViewById(R.id.shareLink)).setOnClickListener(this);
        ((LinearLayout) onView.findViewById(R.id.phonebook)).setOnClickListener(this);
        ((LinearLayout) onView.findViewById(R.id.whatsapp)).setOnClickListener(this);
        ((SnapTextView) onView.findViewById(R.id.classroomtext)).setTextSize(size.getFontSize(50));
        ((SnapTextView) onView.findViewById(R.id.pintext)).setTextSize(size.getFontSize(50));
        ((SnapTextView) onView.findViewById(R.id.smstext)).setTextSize(size.getFontSize(50));
        ((SnapTextView) onView.findViewById(R.id.sharetext)).setTextSize(size.getFontSize(50));
        ((SnapTextView) onView.findViewById(R.id.phonetext)).setTextSize(size.getFontSize(50));
        ((SnapTextView) onView.findViewById(R.id.whatstext)).setTextSize(size.getFontSize(50));
        return onView;
    }
}
