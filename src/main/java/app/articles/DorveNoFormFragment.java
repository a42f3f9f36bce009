/*
 * Builds and submits a pre-chat form inside an Android fragment. onCreateView inflates the screen
 * and keeps the form container and submit button. onActivityCreated then walks the configured form
 * items and adds name, email, phone, campaign, department and question rows as each applies,
 * binding each row through its holder class and a bind method. Values are prefilled from stored
 * preferences or from values this fragment kept earlier, and the chosen department sits in one
 * shared field that is set automatically or through a bottom-sheet picker. Tapping submit runs
 * submitForm, which validates every shown row, may first ask for chat consent and re-enter itself
 * once consent is given, then stores the visitor details, chat record and first message and swaps
 * in the chat screen, or marks failing rows through each holder's setError.
 */
package app.articles;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;

import app.chat.adapters.DepartmentSuggestionAdapter;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.DepartmentUtils;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.models.ChatEventListener;
import app.models.ChatMessage2;
import app.models.Department;
import app.models.FormConfig;
import app.models.FormFieldDetail;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment whose holders and state fields are filled during onActivityCreated and read back by
 * submitForm. A holder stays null when the form config has no matching row, and submitForm uses
 * that null to decide which checks to run and which rows to mark.
 */
public class DorveNoFormFragment extends ArticleBaseFragment {

    /**
     * Container that receives every inflated row. It is set in onCreateView and must exist before
     * onActivityCreated adds rows to it. submitForm also uses it to hide the keyboard.
     */
    private LinearLayout formLayout;
    private RelativeLayout submitButton;
    private TextView submitButtonText;
    /**
     * Each holder is assigned together with its config item when its row is inflated. validateName
     * reads the item's optional flag, so both must be set before a submit that sees the holder as
     * non-null.
     */
    private NameFieldHolder nameHolder;
    private ChatEventListener nameFormItem;
    /**
     * Same pairing as the name row: validateEmail and validatePhone read these items, which are
     * only assigned alongside their holders.
     */
    private EmailFieldHolder emailHolder;
    private ChatEventListener emailFormItem;
    private PhoneFieldHolder phoneHolder;
    private ChatEventListener phoneFormItem;
    private CampaignFieldHolder campaignHolder;
    private DepartmentFieldHolder departmentHolder;
    private MessageFieldHolder messageHolder;
    /**
     * The department the chat is filed under. It is set from the chat's stored department name,
     * from the deptid argument, from the only available department, from the first department when
     * the form has no department item, or from the picker. submitForm treats null as invalid and
     * dereferences it on success.
     */
    private Department selectedDepartment;
    /**
     * Last accepted values, kept across submits and rebinds. submitForm stores a name only when it
     * is non-empty, and an email or phone only when it matches its pattern, so these hold the last
     * good entry even when the current text fails. question holds the trimmed message text.
     */
    private String savedName, savedEmail, savedPhone, question;
    /**
     * Set by submitForm once a campaign row exists, so the opt-in is written only when the form
     * offered the checkbox.
     */
    private boolean campaignPresent;

    /**
     * Fills the name row from its config item. The label falls back to a built-in string when the
     * configured one is empty, input length is capped at the item's max length, and the mandatory
     * mark shows only for non-optional items.
     */
    private void bindNameField(final NameFieldHolder holder, final ChatEventListener formItem) {

        FormFieldDetail detail = formItem.getField();
        if (detail.getLabel().isEmpty()) {
            holder.label.setText(StringRes2.livechat_messages_prechatform_traditional_name_label);
        } else {
            holder.label.setText(ChatUtils.formatLabel(detail.getLabel()));
        }
        holder.input.setHint(StringRes2.livechat_messages_prechatform_traditional_name_hint);
        // setFilters replaces any filters the layout declared. With a max length of 10, typed or
        // pasted text is cut to 10 characters.
        holder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(detail.getInputInfo().getMaxLength())});
        holder.errorText.setVisibility(View.GONE);
        holder.label.setTextColor(ThemeUtils.getColor(holder.label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
        holder.inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));

        if (formItem.getField().isOptional()) {
            holder.mandatoryMark.setVisibility(View.GONE);
        } else {
            holder.mandatoryMark.setVisibility(View.VISIBLE);
        }
        // Prefill order: a stored visitor name wins unless ChatUtils flags it as a placeholder.
        // Only when no stored name is used does a name kept in savedName from an earlier submit
        // fill the box.
        SharedPreferences vimprefs = UiUtils.getPreferences();
        String visitorName = vimprefs.getString("livechatname", null);
        if (ChatUtils.isPlaceholderName(visitorName)) {
            visitorName = null;
        }
        boolean setSavedName = false;
        if (visitorName != null) {
            holder.input.setText(visitorName);
            // Moves the cursor past the prefilled text so typing continues at the end.
            holder.input.setSelection(holder.input.getText().toString().length());
            // Copying the stored name into savedName means a later submit with a cleared, optional
            // name box still writes this name, because submitForm only overwrites savedName with
            // non-empty text.
            savedName = visitorName;
            setSavedName = true;
        }
        if (!setSavedName && savedName != null) {
            holder.input.setText(savedName);
            holder.input.setSelection(holder.input.getText().toString().length());
        }
    }

    /**
     * Uses the same binding steps as the name row, except that the stored email is not checked for
     * placeholders. When a stored email exists it fills the box and overwrites savedEmail.
     * Otherwise savedEmail from an earlier submit is used, and with neither the box stays empty.
     */
    private void bindEmailField(final EmailFieldHolder holder, final ChatEventListener formItem) {

        final FormFieldDetail detail = formItem.getField();
        if (detail.getLabel().isEmpty()) {
            holder.label.setText(StringRes2.livechat_messages_prechatform_traditional_email_label);
        } else {
            holder.label.setText(ChatUtils.formatLabel(detail.getLabel()));
        }
        holder.input.setHint(StringRes2.livechat_messages_prechatform_traditional_email_hint);
        holder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(detail.getInputInfo().getMaxLength())});
        holder.errorText.setVisibility(View.GONE);
        holder.label.setTextColor(ThemeUtils.getColor(holder.label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
        holder.inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));

        if (formItem.getField().isOptional()) {
            holder.mandatoryMark.setVisibility(View.GONE);
        } else {
            holder.mandatoryMark.setVisibility(View.VISIBLE);
        }
        SharedPreferences vimprefs = UiUtils.getPreferences();
        String visitorEmail = vimprefs.getString("livechatemail", null);
        if (visitorEmail != null) {
            holder.input.setText(visitorEmail);
            holder.input.setSelection(holder.input.getText().toString().length());
            savedEmail = visitorEmail;
        } else {
            if (savedEmail != null) {
                holder.input.setText(savedEmail);
                holder.input.setSelection(holder.input.getText().toString().length());
            }
        }

    }

    /**
     * Mirrors bindEmailField, using the stored phone preference and savedPhone. The max length
     * from the config also caps phone text, so a limit shorter than a full number makes the phone
     * pattern unreachable.
     */
    private void bindPhoneField(final PhoneFieldHolder holder, final ChatEventListener formItem) {

        final FormFieldDetail detail = formItem.getField();
        if (detail.getLabel().isEmpty()) {
            holder.label.setText(StringRes2.livechat_messages_prechatform_traditional_phone_label);
        } else {
            holder.label.setText(ChatUtils.formatLabel(detail.getLabel()));
        }
        holder.input.setHint(StringRes2.livechat_messages_prechatform_traditional_phone_hint);
        holder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(detail.getInputInfo().getMaxLength())});
        holder.errorText.setVisibility(View.GONE);
        holder.label.setTextColor(ThemeUtils.getColor(holder.label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
        holder.inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));

        if (formItem.getField().isOptional()) {
            holder.mandatoryMark.setVisibility(View.GONE);
        } else {
            holder.mandatoryMark.setVisibility(View.VISIBLE);
        }
        SharedPreferences vimprefs = UiUtils.getPreferences();
        String visitorPhone = vimprefs.getString("livechatphone", null);
        if (visitorPhone != null) {
            holder.input.setText(visitorPhone);
            holder.input.setSelection(holder.input.getText().toString().length());
            savedPhone = visitorPhone;
        } else {
            if (savedPhone != null) {
                holder.input.setText(savedPhone);
                holder.input.setSelection(holder.input.getText().toString().length());
            }
        }
    }

    /**
     * Styles the department row and turns its outer frame into a picker. The label is always the
     * built-in string, whatever the config item says. departments is the filtered list that
     * onActivityCreated already built for this form.
     */
    private void bindDepartmentField(DepartmentFieldHolder holder, final ArrayList departments, final ChatEventListener formItem) {

        holder.label.setText(StringRes2.livechat_messages_prechatform_traditional_department_label);
        holder.errorText.setVisibility(View.GONE);
        holder.label.setTextColor(ThemeUtils.getColor(holder.label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
        holder.inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
        if (formItem.getField().isOptional()) {
            holder.mandatoryMark.setVisibility(View.GONE);
        } else {
            holder.mandatoryMark.setVisibility(View.VISIBLE);
        }
        // Each tap builds a new bottom sheet and adapter over the same list, so nothing from an
        // earlier sheet carries over.
        holder.inputParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                View vchi = getActivity().getLayoutInflater().inflate(LayoutRes.siq_bottomsheet_dialog_dept, null);
                RecyclerView dept_bottomsheet = (RecyclerView) vchi.findViewById(ViewIds.siq_dept_bottomsheet);
                DepartmentSuggestionAdapter suggestionAdapter = new DepartmentSuggestionAdapter(departments);
                suggestionAdapter.setOnDepartmentClickListener(new DepartmentSuggestionAdapter.OnDepartmentClickListener() {
                    @Override
                    public void onDepartmentClick(Department dept) {
                        // The picked department replaces any earlier choice. The row shows the
                        // localized name when ChatUtils returns one and the raw name otherwise,
                        // and clearing the error here resets a row that submitForm flagged
                        // earlier.
                        selectedDepartment = dept;
                        final String label_i8n = ChatUtils.getLocalizedLabel(dept.getName());
                        if (label_i8n != null) {
                            holder.selectedText.setText(label_i8n);
                        } else {
                            holder.selectedText.setText(dept.getName());
                        }
                        holder.setError(false);
                        dialog.dismiss();
                    }
                });
                dept_bottomsheet.setLayoutManager(new LinearLayoutManager(getContext()));
                dept_bottomsheet.setAdapter(suggestionAdapter);
                dept_bottomsheet.setHasFixedSize(true);
                dialog.setContentView(vchi);
                dialog.show();

            }
        });

    }

    /**
     * The question row has no label, length filter or mandatory mark to bind. It is prefilled from
     * the visitor info question only when one is set, and the cursor is moved to the end.
     */
    private void bindMessageField(MessageFieldHolder holder) {

        holder.errorText.setVisibility(View.GONE);
        holder.inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(holder.inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
        if (AppContextHolder.VisitorInfo.getQuestion() != null) {
            holder.input.setText(AppContextHolder.VisitorInfo.getQuestion());
            holder.input.setSelection(holder.input.getText().length());
        }
    }

    /**
     * Binds only the label. The checkbox keeps whatever state the layout gives it, and submitForm
     * reads it directly.
     */
    private void bindCampaignField(CampaignFieldHolder holder, ChatEventListener formItem) {

        FormFieldDetail detail = formItem.getField();
        if (detail.getLabel().isEmpty()) {
            holder.label.setText(StringRes2.livechat_messages_prechatform_traditional_campaign_label);
        } else {
            holder.label.setText(ChatUtils.formatLabel(detail.getLabel()));
        }
        holder.label.setTextColor(ThemeUtils.getColor(holder.label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));

    }

    /**
     * Returns true when the name is invalid, not when it is valid, and the email and phone checks
     * follow the same convention. Any non-empty name passes, and an empty one fails only when the
     * item is mandatory. The caller passes text that is already trimmed, so whitespace alone
     * counts as empty.
     */
    private boolean validateName(String nameField) {

        // An empty name is only invalid when the field is not optional
        if (nameField.length() == 0 && !nameFormItem.getField().isOptional()) {
            return true;
        }
        return false;
    }

    private boolean validateEmail(String emailField) {

        // An empty optional field is valid, anything else has to be a valid email address
        if (emailField.length() == 0 && emailFormItem.getField().isOptional()) {
            return false;
        }
        return !Patterns.EMAIL_ADDRESS.matcher(emailField).matches();
    }

    /**
     * Returns true for invalid input. An empty mandatory phone reaches the pattern and fails it,
     * so it counts as invalid.
     */
    private boolean validatePhone(String phoneField) {

        // An empty optional field is valid, anything else has to match the phone pattern
        if (phoneField.length() == 0 && phoneFormItem.getField().isOptional()) {
            return false;
        }

        // The whole text must match one of two branches. The first is an optional country prefix,
        // then groups of 3, 3 and 4 or 5 digits with optional separators and an optional x
        // extension. The second is a run of 8 to 11 bare digits. "+1 555-123-4567" matches the
        // first branch, "12345678" matches the second, and "1234567" matches neither. submitForm
        // compiles the same pattern again, so both copies must stay identical.
        Pattern r = Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))");

        // Now create matcher object.
        Matcher m = r.matcher(phoneField);
        if (m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Validates every shown row, then either completes the submission or marks the failing rows.
     * status comes from the submit button's tap, and only the value 1 can trigger the consent
     * dialog. The dialog's accept button calls back with 0, so the second pass skips the prompt
     * and goes straight to submission.
     */
    private void submitForm(int status) {

        boolean invalidName = false, invalidEmail = false, invalidPhone = false, invalidDepartment = false, invalidQuestion = false;
        // A row that was never inflated leaves its flag false, so its check is skipped entirely.
        if (nameHolder != null) {
            String nameField = nameHolder.input.getText().toString().trim();
            // An empty name leaves savedName untouched, so a name stored earlier can still be
            // written on success.
            if (nameField.length() > 0) {
                savedName = nameField;
            }
            invalidName = validateName(nameField);

        }
        if (emailHolder != null) {
            String emailField = emailHolder.input.getText().toString().trim();
            invalidEmail = validateEmail(emailField);
            // savedEmail is updated only for a well-formed address, separately from the validity
            // flag. An empty optional email is valid but does not replace an older savedEmail.
            if (Patterns.EMAIL_ADDRESS.matcher(emailField).matches()) {
                savedEmail = emailField;
            }
        }
        if (phoneHolder != null) {
            String phoneField = phoneHolder.input.getText().toString().trim();
            invalidPhone = validatePhone(phoneField);
            Pattern r = Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))");
            if (r.matcher(phoneField).matches()) {
                savedPhone = phoneField;
            }
        }
        boolean receiveUpdates = false;
        // The checkbox state is read here but written to the session only on success.
        if (campaignHolder != null) {
            receiveUpdates = campaignHolder.checkBox.isChecked();
            campaignPresent = true;
        }
        // A department is required whether or not the picker row was shown. When the row was never
        // inflated, the error branch has no row to mark for this flag.
        if (selectedDepartment == null) {
            invalidDepartment = true;
        }
        if (messageHolder != null) {

            String messageField = messageHolder.input.getText().toString().trim();
            // A blank question blocks submission. Otherwise the trimmed text is kept for the chat
            // record.
            if (messageField.length() == 0) {
                invalidQuestion = true;
            } else {
                question = messageField;
            }
        }
        if (!invalidName && !invalidEmail && !invalidPhone && !invalidDepartment && !invalidQuestion) {
            FormConfig formConfig = SessionState.getFormConfig();
            Bundle arguments = getArguments();

            // Consent is asked only when three things hold: the consent type is general, compared
            // ignoring case; status is 1; and the stored chat_consent flag is false. Once consent
            // is accepted, later submits skip the dialog.
            if ("general".equalsIgnoreCase(formConfig.getConsentType())) {
                boolean mcan = UiUtils.getPreferences().getBoolean("chat_consent", false);
                if (status == 1 && !mcan) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View v = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
                    builder.setView(v);
                    TextView textView = (TextView) v.findViewById(ViewIds.siq_dialog_textview);
                    textView.setTypeface(UiUtils.getTypeface());
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    final String chatConsent = getString(StringRes2.livechat_gdpr_chatconsent);
                    String learnmore = getString(StringRes2.livechat_gdpr_learnmore);
                    final String r = ChatUtils.getLearnMoreLink();
                    // Without a learn-more link, the dialog shows only the consent text.
                    if (TextUtils.isEmpty(r)) {
                        textView.setText(chatConsent);
                    } else {
                        // The clickable span covers only the learn-more words and starts one past
                        // the consent text to skip the joining space. With a 20-character consent
                        // text and a 10-character learn-more text, the string is 31 long and the
                        // span runs from 21 to 31.
                        SpannableString spanText = new SpannableString(chatConsent + " " + learnmore);
                        spanText.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ChatUtils.openLink(r);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Draws the link in black with an underline instead of the paint's
                                // default link color.
                                ds.setColor(Color.BLACK);
                                ds.setUnderlineText(true);
                            }
                        }, chatConsent.length() + 1, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanText.setSpan(new ForegroundColorSpan(Color.BLACK), chatConsent.length() + 1, spanText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(spanText);
                    }
                    // Accepting stores the flag with apply, which updates the in-memory
                    // preferences at once and writes to disk in the background. It then resubmits
                    // with status 0, which skips the consent check anyway.
                    builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences vimprefs = UiUtils.getPreferences();
                            SharedPreferences.Editor editor = vimprefs.edit();
                            editor.putBoolean("chat_consent", true);
                            editor.apply();
                            submitForm(0);
                        }
                    });
                    // Declining only closes the dialog. The form keeps its values and nothing is
                    // submitted.
                    builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    // The buttons are recolored in the show listener because that is when the
                    // dialog's buttons exist.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getColor(getContext(), ColorRes2.colorAccent));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.getColor(getContext(), ColorRes2.colorAccent));
                        }
                    });
                    dialog.show();
                    // Stops this pass before any data is written. The accept handler starts a new
                    // pass, and the keyboard-hiding step at the end is skipped for this one.
                    return;
                }

            }
            // Visitor details are written only when non-blank, so an empty optional field never
            // clears a value stored earlier.
            if (savedName != null && savedName.trim().length() > 0) {
                AppContextHolder.VisitorInfo.setName(savedName);
            }
            if (savedEmail != null && savedEmail.trim().length() > 0) {
                AppContextHolder.VisitorInfo.setEmail(savedEmail);
            }
            if (savedPhone != null && savedPhone.trim().length() > 0) {
                AppContextHolder.VisitorInfo.setPhone(savedPhone);
            }
            if (campaignPresent) {
                SessionState.setCampaignOptIn(receiveUpdates);
            }

            // chid stays null when the fragment has no arguments or no chid key. It is then passed
            // unchanged to the chat lookup and to the new record.
            String chid = null;
            if (arguments != null) {
                chid = arguments.getString("chid");
            }

            ContentResolver contentResolver = getActivity().getContentResolver();
            SalesIQChat salesIQChat = ChatUtils.getChat(chid);
            // No stored chat for this id means a new record is built from the chat id and the
            // current last sync time.
            if (salesIQChat == null) {
                salesIQChat = new SalesIQChat(chid, null, ChatRuntime.getLastSyncTime(), 1);
            }

            // The question is set only when the message row was shown. Otherwise the chat keeps
            // the question it already had, which is exactly the case where onActivityCreated
            // skipped that row.
            if (messageHolder != null) {
                salesIQChat.setQuestion(question);
            }
            // selectedDepartment is non-null here, since a null value marks the form invalid
            // above.
            salesIQChat.setDeptid(selectedDepartment.getId());
            salesIQChat.setDeptname(selectedDepartment.getName());
            salesIQChat.setLastmsgtime(ChatRuntime.getLastSyncTime());
            // The chat row is synced before the message is inserted, so the message is written
            // against a chat that is already stored.
            CursorUtility.INSTANCE.syncConversation(contentResolver, salesIQChat);

            if (messageHolder != null) {
                // The first message is stamped one unit after the last sync time, which puts it
                // after the chat's last message time set above. The same value serves as both of
                // its times and as its message id: a last sync time of 1000 gives times 1001 and
                // id "1001". It is stored as not yet sent, with the chat's question as its text.
                long messageSyncTime = ChatRuntime.getLastSyncTime() + 1L;
                CursorUtility.INSTANCE.insertMessage(contentResolver, new ChatMessage2(salesIQChat.getChid(), 1, ChatUtils.getSenderName(), messageSyncTime, messageSyncTime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(salesIQChat.getQuestion()).setSenderId(ChatUtils.getSenderId()).setMessageId(String.valueOf(messageSyncTime)).build());
            }
            // The chat is made current and the stored form data and state are cleared before the
            // chat screen replaces this one.
            ChatUtils.setCurrentChat(salesIQChat.getChid());
            ChatUtils.clearFormData();
            ChatUtils.clearFormState();
            // now open the next screen

            Fragment chatFragment = new ChatFragment();
            // The chat screen receives this fragment's own arguments, so it sees the same chid and
            // deptid.
            chatFragment.setArguments(arguments);

            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state. The trade-off is that this transaction is not part of that saved state.
            getActivity().getSupportFragmentManager().beginTransaction().replace(ViewIds.siq_articles_framelayout, chatFragment, ChatFragment.class.getName()).commitAllowingStateLoss();
        } else {
            // Every shown row gets setError with its own flag, so rows that now pass are reset to
            // normal styling while failing rows are marked.
            if (nameHolder != null) {
                nameHolder.setError(invalidName);
            }
            if (emailHolder != null) {
                emailHolder.setError(invalidEmail);
            }
            if (phoneHolder != null) {
                phoneHolder.setError(invalidPhone);
            }
            if (departmentHolder != null) {
                departmentHolder.setError(invalidDepartment);
            }
            if (messageHolder != null) {
                messageHolder.setError(invalidQuestion);
            }
        }
        // Runs after both the success and the failure branch, but not after the consent dialog's
        // early return.
        ChatUtils.hideKeyboard(formLayout);
    }

    /**
     * Compares deptId with each department's id turned into a string and returns the first match.
     * A null deptId or no match returns null. An id of 42 matches "42" but not " 42".
     */
    private Department findDepartmentById(ArrayList<Department> departments, String deptId) {
        if (deptId == null) {
            return null;
        }
        for (Department department : departments) {
            if (deptId.equals(String.valueOf(department.getId()))) {
                return department;
            }
        }
        return null;
    }

    @Override
    public boolean isNavigationHidden() {
        ChatUtils.hideKeyboard(getView());
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ThemeUtils.getColor(getContext(), ColorRes2.siq_forms_toolbar_backgroundcolor)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(null);
            actionBar.setTitle(StringRes2.livechat_messages_title);

        }

        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(ThemeUtils.getColor(getActivity(), ColorRes2.siq_forms_statusbar_color));
        }

        Bundle args = getArguments();
        String deptId = null, chid = null;
        if (args != null) {
            deptId = args.getString("deptid");
            chid = args.getString("chid");
        }

        FormConfig formConfig = SessionState.getFormConfig();
        if (formConfig != null) {
            ArrayList<ChatEventListener> formItems = formConfig.getFormItems();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            boolean departmentFieldPresent = false;

            // An item with input info becomes a name, email, phone or campaign row, matched on its
            // type ignoring case; any other input type adds nothing. An item without input info
            // but with department info drives the department choice instead.
            for (ChatEventListener formItem : formItems) {
                if (formItem.getField().getInputInfo() != null) {
                    String fieldType = formItem.getField().getInputInfo().getType();
                    View view;
                    if (fieldType.equalsIgnoreCase("visitor_name")) {
                        // The config item is kept alongside the holder because the validators read
                        // its optional flag.
                        nameFormItem = formItem;
                        view = inflater.inflate(LayoutRes.siq_item_form_name, null);
                        nameHolder = new NameFieldHolder(view);
                        bindNameField(nameHolder, formItem);
                        formLayout.addView(view);
                    } else if (fieldType.equalsIgnoreCase("visitor_email")) {
                        emailFormItem = formItem;
                        view = inflater.inflate(LayoutRes.siq_item_form_email, null);
                        emailHolder = new EmailFieldHolder(view);
                        bindEmailField(emailHolder, formItem);
                        formLayout.addView(view);
                    } else if (fieldType.equalsIgnoreCase("visitor_phone")) {
                        phoneFormItem = formItem;
                        view = inflater.inflate(LayoutRes.siq_item_form_phone, null);
                        phoneHolder = new PhoneFieldHolder(view);
                        bindPhoneField(phoneHolder, formItem);
                        formLayout.addView(view);
                    } else if (fieldType.equalsIgnoreCase("campaign")) {
                        view = inflater.inflate(LayoutRes.siq_item_form_campaign, null);
                        campaignHolder = new CampaignFieldHolder(view);
                        bindCampaignField(campaignHolder, formItem);
                        formLayout.addView(view);
                    }
                } else if (formItem.getField().getDepartmentInfo() != null) {
                    // The existing chat, if any, shapes the department list: a chat status of 5 is
                    // passed to the department filter as its offline flag.
                    SalesIQChat salesIQChat = ChatUtils.getChat(chid);
                    boolean offline = salesIQChat != null && salesIQChat.getStatus() == 5;
                    ArrayList<Department> departments = DepartmentUtils.getFilteredDepartments(offline, null);
                    // The first rule that applies picks the department. An existing chat with a
                    // stored department name selects the department with that name, ignoring case,
                    // and the loop keeps the last match. Otherwise a matching deptid argument is
                    // used. Otherwise, with more than one department, the picker row is shown, and
                    // with exactly one, that one is taken. With no departments nothing is
                    // selected, and submitForm rejects the form.
                    if (salesIQChat != null && salesIQChat.getDeptname() != null) {
                        for (int i = 0; i < departments.size(); i++) {
                            Department department = departments.get(i);
                            if (department.getName().equalsIgnoreCase(salesIQChat.getDeptname())) {
                                selectedDepartment = department;
                            }
                        }
                    } else if ((selectedDepartment = findDepartmentById(departments, deptId)) == null && departments.size() > 1) { // do not show when a single department is available

                        if (inflater != null) {
                            View view = inflater.inflate(LayoutRes.siq_item_form_dept, null);
                            departmentHolder = new DepartmentFieldHolder(view);
                            bindDepartmentField(departmentHolder, departments, formItem);
                            formLayout.addView(view);
                        }

                    } else if (departments.size() == 1) {
                        selectedDepartment = departments.get(0);
                    }
                    // Set even when no row was inflated, so the default-department step below is
                    // skipped for any form that has a department item.
                    departmentFieldPresent = true;

                }
            }
            // The message row is left out only when the chat already exists and already has a
            // question. For a chat that is not yet stored, the row always appears.
            boolean chatPresent = ChatUtils.getChat(chid) != null;
            boolean questionExists = chatPresent && ChatUtils.getChatQuestion(chid) != null;
            if (inflater != null && !(chatPresent && questionExists)) {
                View view = inflater.inflate(LayoutRes.siq_item_form_msg, null);
                messageHolder = new MessageFieldHolder(view);
                bindMessageField(messageHolder);
                formLayout.addView(view);
            }
            // A form without a department item files the chat under the first department from the
            // filter with the offline flag false. If that list is empty, nothing is selected and
            // submit is rejected.
            if (!departmentFieldPresent) { // no department field in the form, default to the first department
                ArrayList<Department> departments = DepartmentUtils.getFilteredDepartments(false, null);
                if (departments.size() > 0) {
                    selectedDepartment = departments.get(0);
                }
            }

            // The status passed to submitForm is read from ChatUtils at tap time, not when the
            // form was built.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm(ChatUtils.getChatStatus());
                }
            });

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutRes.siq_fragment_dorveno_form, container, false);
        formLayout = (LinearLayout) v.findViewById(ViewIds.siq_form_layout);
        submitButton = (RelativeLayout) v.findViewById(ViewIds.siq_submit_button);
        submitButton.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(submitButton.getContext(), ColorRes2.siq_forms_submitbutton_backgroundcolor), UiUtils.dpToPx(4f), 0, 0));
        submitButtonText = (TextView) v.findViewById(ViewIds.siq_submit_button_text);
        submitButtonText.setTypeface(UiUtils.getTypeface());

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Finds the name row's views and applies the shared font. Unlike the email and phone holders,
     * it also sets the outlined background in its constructor, which bindNameField then sets
     * again.
     */
    private class NameFieldHolder {

        LinearLayout inputContainer;
        TextView label;
        EditText input;
        TextView errorText;
        TextView mandatoryMark;

        NameFieldHolder(View view) {

            inputContainer = (LinearLayout) view.findViewById(ViewIds.siq_name_text_parent);
            inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            label = (TextView) view.findViewById(ViewIds.siq_name_label);
            label.setTypeface(UiUtils.getTypeface());
            label.setBackgroundColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_backgroundcolor));
            input = (EditText) view.findViewById(ViewIds.siq_name_text);
            input.setTypeface(UiUtils.getTypeface());
            errorText = (TextView) view.findViewById(ViewIds.siq_name_input_error);
            errorText.setTypeface(UiUtils.getTypeface());
            mandatoryMark = (TextView) view.findViewById(ViewIds.siq_name_label_mandatory);
            mandatoryMark.setTypeface(UiUtils.getTypeface());
        }

        /**
         * Switches the row between two looks. The error look shows the name error message and uses
         * the error color for the label and outline. The normal look hides the message and
         * restores the title and outline colors.
         */
        public void setError(boolean error) {

            if (error) {
                errorText.setVisibility(View.VISIBLE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_errorcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_errorcolor)));
                errorText.setText(StringRes2.livechat_messages_prechatform_traditional_name_error);
            } else {
                errorText.setVisibility(View.GONE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Same view lookup as the name holder, for the email row. Its outlined background is first
     * applied by bindEmailField, not here.
     */
    private class EmailFieldHolder {

        LinearLayout inputContainer;
        TextView label;
        EditText input;
        TextView errorText;
        TextView mandatoryMark;

        EmailFieldHolder(View view) {

            inputContainer = (LinearLayout) view.findViewById(ViewIds.siq_email_text_parent);
            label = (TextView) view.findViewById(ViewIds.siq_email_label);
            label.setTypeface(UiUtils.getTypeface());
            input = (EditText) view.findViewById(ViewIds.siq_email_text);
            input.setTypeface(UiUtils.getTypeface());
            errorText = (TextView) view.findViewById(ViewIds.siq_email_input_error);
            errorText.setTypeface(UiUtils.getTypeface());
            mandatoryMark = (TextView) view.findViewById(ViewIds.siq_email_label_mandatory);
            mandatoryMark.setTypeface(UiUtils.getTypeface());
        }

        /**
         * Error styling for the email row, with the email error message. It is called only from
         * submitForm's failure branch.
         */
        public void setError(boolean error) {

            if (error) {
                errorText.setVisibility(View.VISIBLE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_errorcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_errorcolor)));
                errorText.setText(StringRes2.livechat_messages_prechatform_traditional_email_error);
            } else {
                errorText.setVisibility(View.GONE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Same view lookup as the email holder, for the phone row. Its background is likewise left to
     * bindPhoneField.
     */
    private class PhoneFieldHolder {

        LinearLayout inputContainer;
        TextView label;
        EditText input;
        TextView errorText;
        TextView mandatoryMark;

        PhoneFieldHolder(View view) {

            inputContainer = (LinearLayout) view.findViewById(ViewIds.siq_phone_text_parent);
            label = (TextView) view.findViewById(ViewIds.siq_phone_label);
            label.setTypeface(UiUtils.getTypeface());
            input = (EditText) view.findViewById(ViewIds.siq_phone_text);
            input.setTypeface(UiUtils.getTypeface());
            errorText = (TextView) view.findViewById(ViewIds.siq_phone_input_error);
            errorText.setTypeface(UiUtils.getTypeface());
            mandatoryMark = (TextView) view.findViewById(ViewIds.siq_phone_label_mandatory);
            mandatoryMark.setTypeface(UiUtils.getTypeface());
        }

        /**
         * Error styling for the phone row, with the phone error message. It is called only from
         * submitForm's failure branch.
         */
        public void setError(boolean error) {

            if (error) {
                errorText.setVisibility(View.VISIBLE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_errorcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_errorcolor)));
                errorText.setText(StringRes2.livechat_messages_prechatform_traditional_phone_error);
            } else {
                errorText.setVisibility(View.GONE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Has no editable input: selectedText shows the picked department and inputParent is the tap
     * target. The dropdown arrow is tinted only when the theme name equals DARK, ignoring case.
     */
    private class DepartmentFieldHolder {

        FrameLayout inputParent;
        LinearLayout inputContainer;
        TextView label;
        TextView errorText;
        TextView selectedText;
        TextView mandatoryMark;
        ImageView dropdownIcon;

        DepartmentFieldHolder(View view) {

            inputParent = (FrameLayout) view.findViewById(ViewIds.siq_dept_input_parent);
            inputContainer = (LinearLayout) view.findViewById(ViewIds.siq_dept_text_parent);
            label = (TextView) view.findViewById(ViewIds.siq_dept_label);
            label.setTypeface(UiUtils.getTypeface());
            errorText = (TextView) view.findViewById(ViewIds.siq_dept_input_error);
            errorText.setTypeface(UiUtils.getTypeface());
            selectedText = (TextView) view.findViewById(ViewIds.siq_dept_text);
            selectedText.setTypeface(UiUtils.getTypeface());
            dropdownIcon = (ImageView) view.findViewById(ViewIds.siq_dept_dropdown_icon);
            if (ThemeUtils.getThemeName(dropdownIcon.getContext()).equalsIgnoreCase("DARK")) {
                dropdownIcon.setColorFilter(ThemeUtils.getColor(dropdownIcon.getContext(), ColorRes2.siq_dropdown_downarrow_iconcolor));
            }

            mandatoryMark = (TextView) view.findViewById(ViewIds.siq_dept_label_mandatory);
            mandatoryMark.setTypeface(UiUtils.getTypeface());
        }

        /**
         * Set by submitForm when no department is chosen, and cleared by the picker's click
         * handler once one is.
         */
        public void setError(boolean error) {
            if (error) {
                errorText.setVisibility(View.VISIBLE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_errorcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_errorcolor)));
                errorText.setText(StringRes2.livechat_messages_prechatform_traditional_dept_error);
            } else {
                errorText.setVisibility(View.GONE);
                label.setTextColor(ThemeUtils.getColor(label.getContext(), ColorRes2.siq_forms_inputfield_title_textcolor));
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Has no label or mandatory mark, because submitForm always requires a question when this row
     * is shown.
     */
    private class MessageFieldHolder {

        LinearLayout inputContainer;
        TextView errorText;
        EditText input;

        MessageFieldHolder(View view) {

            inputContainer = (LinearLayout) view.findViewById(ViewIds.siq_msg_text_parent);
            errorText = (TextView) view.findViewById(ViewIds.siq_msg_input_error);
            errorText.setTypeface(UiUtils.getTypeface());
            input = (EditText) view.findViewById(ViewIds.siq_msg_text);
            input.setTypeface(UiUtils.getTypeface());

        }

        /**
         * Only the outline and the message change, since this row has no label to recolor.
         */
        public void setError(boolean error) {
            if (error) {
                errorText.setVisibility(View.VISIBLE);
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_errorcolor)));
                errorText.setText(StringRes2.livechat_messages_prechatform_traditional_question_error);
            } else {
                errorText.setVisibility(View.GONE);
                inputContainer.setBackground(ThemeUtils.createBackground(0, ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_backgroundcolor), UiUtils.dpToPx(4f), UiUtils.dpToPx(1f), ThemeUtils.getColor(inputContainer.getContext(), ColorRes2.siq_forms_outlineboxcolor)));
            }
        }
    }

    /**
     * Holds only the label and checkbox. submitForm reads the checked state when the holder
     * exists.
     */
    private class CampaignFieldHolder {
        TextView label;
        AppCompatCheckBox checkBox;

        CampaignFieldHolder(View view) {
            label = (TextView) view.findViewById(ViewIds.siq_campaign_text);
            label.setTypeface(UiUtils.getTypeface());
            checkBox = (AppCompatCheckBox) view.findViewById(ViewIds.siq_campaign_checkbox);
            // Tapping the label flips the checkbox, so the text works as part of the toggle.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });
        }
    }
}
